/*
 * Describes a place or a position report: identity, type, name, address text, coordinates, radius,
 * the owner's nickname and avatar, creation time, two texts supplied ready-made, a reminder status
 * and a battery level. isHome and isCompany test type by exact, case-sensitive match. It
 * implements Serializable, and every field is a String or a primitive.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.io.Serializable;

/**
 * A place (remind point or footprint). type is "home", "company" or "custom"; radius in metres;
 * created_at in milliseconds.
 */
public class LocationPoint extends BaseProtocol implements Serializable {
    private String id;
    /**
     * Only "home" and "company" have tests here, so "custom" or any other value reads as neither.
     */
    private String type;
    private String name;
    private String location;
    /**
     * The coordinates are doubles that default to 0.0 until set.
     */
    private double latitude;
    private double longitude;
    /**
     * 0 when unset; the class does not reject 0 or negative values.
     */
    private int radius;
    private String nickname;
    private String avatar_url;
    private long created_at;
    /**
     * Both texts come already formatted and are never computed from created_at or the coordinates
     * here.
     */
    private String stat_range_text;
    private String stay_time_text;
    /** A remind point: 1 reminds on arrival and departure, 0 is switched off. */
    private int status = 1;
    /** A location report: the phone's battery level in percent. */
    private int power;

    public String getAvatar_url() {
        return avatar_url;
    }

    public long getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocation() {
        return location;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRadius() {
        return radius;
    }

    public String getStat_range_text() {
        return stat_range_text;
    }

    public String getStay_time_text() {
        return stay_time_text;
    }

    public String getType() {
        return type;
    }

    /**
     * Calling equals on the literal means a null type gives false instead of throwing, and
     * "Company" does not match.
     */
    public boolean isCompany() {
        return "company".equals(type);
    }

    /**
     * Same exact match as isCompany: a null or differently cased type returns false.
     */
    public boolean isHome() {
        return "home".equals(type);
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStat_range_text(String stat_range_text) {
        this.stat_range_text = stat_range_text;
    }

    public void setStay_time_text(String stay_time_text) {
        this.stay_time_text = stay_time_text;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 1 for a point whose status was never set, because the field starts at 1, unlike the
     * other ints, which start at 0.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 0 when no report has set it, which cannot be told apart from a real 0 percent.
     */
    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }
}
