/*
 * Represents a user record, combining profile data, location, follow state, VIP status, coupons,
 * menus and geofence points. Several getters derive values rather than return fields. Display
 * names fall back from remark to nickname to mobile, and the location falls back to a placeholder.
 * The follow-state checks read the numeric following code and are always false for the record
 * whose user_type marks the current user. It implements Serializable, so Java serialization of a
 * User needs every referenced list element type to be serializable as well.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User extends BaseProtocol implements Serializable {
    private String avatar_url;
    private int check_time;
    /**
     * Placeholder text held until a real location is set; getLocation also returns it whenever the
     * field is later set to null or empty.
     */
    private String location = "定位中...";
    private String mobile;
    private String nickname;
    private String remark;
    private int online_status;
    private int placeholder_user;
    private List<Coupon> coupons;
    /**
     * Defaults to empty so the text is non-null until a setter replaces it.
     */
    private String online_status_text = "";
    private String user_type;
    private long last_active_at;
    private String last_active_text;
    private double latitude;
    private double longitude;
    private boolean notify_status;
    private int power;
    private int id;
    /**
     * Defaults to -100, which none of isApplying (0), isWaitingAgree (3) or isRefuse (5) matches,
     * so a user whose following was never set reports none of those states.
     */
    private int following = -100;
    private boolean fuzzy;
    private String following_text;
    private String login_mobile;
    private boolean free_experience;
    private int relation;
    private boolean selected;
    private List<AppMenu> menus;
    private boolean vip;
    private long vip_expired_at;
    private String vip_expired_at_text;
    private int share_location;
    private List<LocationPoint> fences;

    public String getAvatar_url() {
        return avatar_url;
    }

    public int getCheck_time() {
        return check_time;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    /**
     * Lazily creates an empty list, so callers never receive null and can add points straight to
     * the returned list, which is the stored one; after setFences(null) the next call builds a
     * fresh empty list.
     */
    public List<LocationPoint> getFences()
    {
        if (fences == null) {
            fences = new ArrayList<>();
        }
        return fences;
    }

    public int getFollowing() {
        return following;
    }

    public String getFollowing_text() {
        return following_text;
    }

    public int getId() {
        return id;
    }

    public long getLast_active_at() {
        return last_active_at;
    }

    public String getLast_active_text() {
        return last_active_text;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        // TextUtils.isEmpty treats null and "" alike, so both return the placeholder.
        return TextUtils.isEmpty(location) ? "定位中..." : location;
    }

    public String getLogin_mobile() {
        return login_mobile;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<AppMenu> getMenus() {
        return menus;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnline_status() {
        return online_status;
    }

    public String getOnline_status_text() {
        return online_status_text;
    }

    public int getPlaceholder_user() {
        return placeholder_user;
    }

    public int getPower() {
        return power;
    }

    public int getRelation() {
        return relation;
    }

    public String getRemark() {
        return remark;
    }

    public int getShare_location() {
        return share_location;
    }

    public String getShowMyName() {
        // The record whose user_type is "myself_user" gets a fixed label instead of a name; every
        // other user goes through getShowName.
        return isMyselfUser() ? "我自己" : getShowName();
    }

    public String getShowName() {
        // Returns the first non-empty value of remark, nickname, mobile: for example, remark ""
        // and nickname "nick" give "nick". When both remark and nickname are empty, mobile is
        // returned as is, even if null.
        return TextUtils.isEmpty(remark) ? TextUtils.isEmpty(nickname) ? mobile : nickname : remark;
    }

    public String getUser_type() {
        return user_type;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public String getVip_expired_at_text() {
        return vip_expired_at_text;
    }

    public boolean isAddUser() {
        // Constant on the left, so a null user_type gives false rather than throwing.
        return "add_user".equals(user_type);
    }

    public boolean isApplying() {
        // True for following code 0, unless this is the current user's own record.
        return following == 0 && !isMyselfUser();
    }

    public boolean isFree_experience() {
        return free_experience;
    }

    public boolean isFuzzy() {
        return fuzzy;
    }

    public boolean isMyselfUser() {
        // Same null-safe equality as isAddUser; the follow-state checks below depend on it to
        // exclude the user's own record.
        return "myself_user".equals(user_type);
    }

    public boolean isNotify_status() {
        return notify_status;
    }

    public boolean isRefuse() {
        return following == 5 && !isMyselfUser();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isWaitingAgree() {
        return following == 3 && !isMyselfUser();
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCheck_time(int check_time) {
        this.check_time = check_time;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    /**
     * Replaces the stored list; null is accepted because getFences rebuilds an empty list on
     * demand.
     */
    public void setFences(List<LocationPoint> fences) { this.fences = fences; }

    public void setFollowing(int following) {
        this.following = following;
    }

    public void setFollowing_text(String following_text) {
        this.following_text = following_text;
    }

    public void setFree_experience(boolean free_experience) {
        this.free_experience = free_experience;
    }

    public void setFuzzy(boolean fuzzy) {
        this.fuzzy = fuzzy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLast_active_at(long last_active_at) {
        this.last_active_at = last_active_at;
    }

    public void setLast_active_text(String last_active_text) {
        this.last_active_text = last_active_text;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogin_mobile(String login_mobile) {
        this.login_mobile = login_mobile;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMenus(List<AppMenu> menus) {
        this.menus = menus;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotify_status(boolean notify_status) {
        this.notify_status = notify_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public void setOnline_status_text(String online_status_text) {
        this.online_status_text = online_status_text;
    }

    public void setPlaceholder_user(int placeholder_user) {
        this.placeholder_user = placeholder_user;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShare_location(int share_location) {
        this.share_location = share_location;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public void setVip_expired_at_text(String vip_expired_at_text) {
        this.vip_expired_at_text = vip_expired_at_text;
    }

}
