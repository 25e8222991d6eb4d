/*
 * Holds one tab entry of a menu: display texts, colours, image addresses, a target url, a style, a
 * selection flag, a code and a rank. Besides plain accessors, it classifies the tab by exact url
 * matches. It also carries two runtime values, the attached Fragment and its index, which are
 * flagged serialize = false.
 */
package com.app.model.protocol.bean;

import androidx.fragment.app.Fragment;

import com.app.model.protocol.CoreProtocol;

import annotation.Serialization;

public class TabMenu  extends CoreProtocol{
    private String title;
    private String title_color;
    private String sub_title_color;
    private String sub_head;
    private String bg_url;
    private String icon_url;
    private String url;
    private String style;
    private boolean is_select;
    private String code;
    private int rank;
    /**
     * Flagged serialize = false in the Serialization annotation, unlike the data fields above; the
     * Fragment for this tab is attached through setFragment and lives with the object in memory.
     */
    @Serialization(serialize = false)
    private Fragment fragment;
    /**
     * Position value set by callers through setIndex; like fragment it is flagged serialize =
     * false.
     */
    @Serialization(serialize = false)
    private int index;

    public String getBg_url() {
        return bg_url;
    }

    public String getCode() {
        return code;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getIndex() {
        return index;
    }

    public int getRank() {
        return rank;
    }

    public String getStyle() {
        return style;
    }

    public String getSub_head() {
        return sub_head;
    }

    public String getSub_title_color() {
        return sub_title_color;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Exact, case-sensitive comparison with the fixed address, so a null url gives false, and the
     * same address with extra or reordered query parameters does not match.
     */
    public boolean isFastAudio(){
        return "app://dialogs/fast?type=audio".equals(url);
    }

    /**
     * Same exact match as isFastAudio, for the video form of the address.
     */
    public boolean isFastVideo(){
        return "app://dialogs/fast?type=video".equals(url);
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public void setSub_title_color(String sub_title_color) {
        this.sub_title_color = sub_title_color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Also prints index and fragment, the latter through the Fragment's own toString, although
        // both are excluded from serialization.
        return "TabMenu{" +
                "title='" + title + '\'' +
                ", title_color='" + title_color + '\'' +
                ", sub_title_color='" + sub_title_color + '\'' +
                ", sub_head='" + sub_head + '\'' +
                ", bg_url='" + bg_url + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", url='" + url + '\'' +
                ", style='" + style + '\'' +
                ", is_select=" + is_select +
                ", code='" + code + '\'' +
                ", rank=" + rank +
                ", index=" + index +
                ", fragment=" + fragment +
                '}';
    }
}
