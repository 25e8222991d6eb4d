package com.app.model.protocol.bean;

/**
 * showAd is the only switch that starts true; turning it off needs an explicit false through
 * setShowAd or the field.
 */
public class Strategy {
    //显示广告
    public boolean showAd = true;
    //显示视频验证按钮
    public boolean showAuthVideo = false;
    //打开系统通知权限提示窗
    public boolean show_open_notice_dialog = false;
    public boolean log_off = false;
    //显示礼物验证按钮
    public boolean showAuthGift = false;
    public boolean sincere_word = false;
    //显示音频通话费用
    public boolean audio_price = false;
    //显示VIP按钮
    public boolean show_vip = false;
    //显示贵族按钮
    public boolean show_noble = false;
    //展示钻石
    public boolean show_diamonds = false;
    /**
     * show_contact and privacy_setting start false, like the commented switches around them.
     */
    public boolean show_contact = false;
    public boolean privacy_setting = false;
    //显示举报反馈
    public boolean show_chatreport_tip = false;
    //展示隐私政策
    public boolean show_privacy_policy = false;

    /**
     * Getter names follow the field names as written, which gives isAudio_price and the isShow_*
     * forms instead of camel case.
     */
    public boolean isAudio_price() {
        return audio_price;
    }

    public boolean isPrivacy_setting() {
        return privacy_setting;
    }

    public boolean isShowAd() {
        return showAd;
    }

    public boolean isShowAuthGift() {
        return showAuthGift;
    }

    public boolean isShowAuthVideo() {
        return showAuthVideo;
    }

    public boolean isShow_chatreport_tip() {
        return show_chatreport_tip;
    }

    public boolean isShow_contact() {
        return show_contact;
    }

    public boolean isShow_diamonds() {
        return show_diamonds;
    }

    public boolean isShow_noble() {
        return show_noble;
    }

    public boolean isShow_open_notice_dialog() {
        return show_open_notice_dialog;
    }

    public boolean isShow_privacy_policy() {
        return show_privacy_policy;
    }

    public boolean isSincere_word() {
        return sincere_word;
    }

    public void setAudio_price(boolean audio_price) {
        this.audio_price = audio_price;
    }

    public void setPrivacy_setting(boolean privacy_setting) {
        this.privacy_setting = privacy_setting;
    }

    public void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    public void setShowAuthGift(boolean showAuthGift) {
        this.showAuthGift = showAuthGift;
    }

    public void setShowAuthVideo(boolean showAuthVideo) {
        this.showAuthVideo = showAuthVideo;
    }

    public void setShow_chatreport_tip(boolean show_chatreport_tip) {
        this.show_chatreport_tip = show_chatreport_tip;
    }

    public void setShow_contact(boolean show_contact) {
        this.show_contact = show_contact;
    }

    public void setShow_diamonds(boolean show_diamonds) {
        this.show_diamonds = show_diamonds;
    }

    public void setShow_noble(boolean show_noble) {
        this.show_noble = show_noble;
    }

    public void setShow_open_notice_dialog(boolean show_open_notice_dialog) {
        this.show_open_notice_dialog = show_open_notice_dialog;
    }

    public void setShow_privacy_policy(boolean show_privacy_policy) {
        this.show_privacy_policy = show_privacy_policy;
    }

    public void setSincere_word(boolean sincere_word) {
        this.sincere_word = sincere_word;
    }
}
