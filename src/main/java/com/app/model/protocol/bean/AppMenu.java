/*
 * Holds the display data for one menu entry: a title, an icon, a target url, int flags for a
 * warning state, a top gap and a bottom line, and an optional right-side group of text, icon and
 * color. Every field is read and written only through its own getter and setter, with no checks or
 * defaults beyond Java's. Unset strings therefore read as null and unset flags as 0.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class AppMenu extends BaseProtocol {
    private String title;
    private String icon_url;
    private String url;
    /**
     * Stored as an int rather than a boolean, and nothing here limits its range, so any int the
     * setter receives is kept.
     */
    private int warning_status;
    private int show_top_gap;//显示顶部间隔
    private int show_bottom_line;//显示底部线

    private String new_version_name;
    private String description;
    private String tip;
    private String service_id;
    /**
     * right_content, right_icon_url and right_color together describe the entry's right side; all
     * three are plain strings, and the color is neither parsed nor checked here.
     */
    private String right_content;
    private String right_icon_url;
    private String right_color;

    public String getDescription() {
        return description;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getNew_version_name() {
        return new_version_name;
    }

    public String getRight_color() {
        return right_color;
    }

    public String getRight_content() {
        return right_content;
    }

    public String getRight_icon_url() {
        return right_icon_url;
    }

    public String getService_id() {
        return service_id;
    }

    public int getShow_bottom_line() {
        return show_bottom_line;
    }

    public int getShow_top_gap() {
        return show_top_gap;
    }

    public String getTip() {
        return tip;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getWarning_status() {
        return warning_status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setNew_version_name(String new_version_name) {
        this.new_version_name = new_version_name;
    }

    public void setRight_color(String right_color) {
        this.right_color = right_color;
    }

    public void setRight_content(String right_content) {
        this.right_content = right_content;
    }

    public void setRight_icon_url(String right_icon_url) {
        this.right_icon_url = right_icon_url;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setShow_bottom_line(int show_bottom_line) {
        this.show_bottom_line = show_bottom_line;
    }

    public void setShow_top_gap(int show_top_gap) {
        this.show_top_gap = show_top_gap;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWarning_status(int warning_status) {
        this.warning_status = warning_status;
    }

    @Override
    public String toString() {
        // Prints title, icon_url, url, the three int flags, new_version_name and service_id;
        // description, tip and the three right_* fields are not part of this text.
        return "AppMenu{" +
                "title='" + title + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", url='" + url + '\'' +
                ", warning_status=" + warning_status +
                ", show_top_gap=" + show_top_gap +
                ", show_bottom_line=" + show_bottom_line +
                ", new_version_name='" + new_version_name + '\'' +
                ", service_id='" + service_id + '\'' +
                '}';
    }
}
