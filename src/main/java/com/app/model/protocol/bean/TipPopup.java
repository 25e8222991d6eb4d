/*
 * Describes a tip dialog: title, type, content, icons, a button, a radio option, whether a close
 * control shows, and a report address, with a getter and setter for each of these.
 */
package com.app.model.protocol.bean;

public class TipPopup {

    /**
     * Named values for the button's appearance; being non-final statics, any class can reassign
     * them, so compare them with equals at the time of use.
     */
    public static String BUTTON_BACKGROUND = "background";
    public static String BUTTON_NO_BACKGROUND = "no_background";
    public static String BUTTON_CLOSE = "close";

    private String title;

    private String type;

    private String style;

    private String content;

    private Button button;

    private String icon;

    private String middle_icon;

    private Radio radio;

    private boolean show_close;

    /**
     * Starts as the empty string, so getReport_url returns "" rather than null unless null is set
     * explicitly through setReport_url.
     */
    private String report_url = "";

    public Button getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getMiddle_icon() {
        return middle_icon;
    }

    public Radio getRadio() {
        return radio;
    }

    public String getReport_url() {
        return report_url;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isShow_close() {
        return show_close;
    }

    public void setButton(Button button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMiddle_icon(String middle_icon) {
        this.middle_icon = middle_icon;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public void setShow_close(boolean show_close) {
        this.show_close = show_close;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
