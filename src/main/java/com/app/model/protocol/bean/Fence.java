/*
 * Describes one geofence: its id, the owning family_id, name, type, place text, centre
 * coordinates, radius and on/off status, plus the client-side createNew flag. Every member is a
 * plain field accessor with no checks, so a setter accepts any value, including a negative radius
 * or coordinates out of range.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A geofence: radius in metres, status 1 when on. createNew marks one the client has not saved yet.
 */
public class Fence extends BaseProtocol {
    private String id;
    private String family_id;
    private String name;
    /**
     * A free String; this class fixes no set of values for it.
     */
    private String type;
    private String location;
    /**
     * The coordinates are doubles that default to 0.0, so a fence whose centre was never set sits
     * at 0,0.
     */
    private double latitude;
    private double longitude;
    private int radius;
    /**
     * An unset status is 0, not 1, so a newly made Fence is not on until setStatus(1) is called.
     */
    private int status;
    /**
     * Defaults to false; a fence made on the client has to set it to stay distinct from one
     * already saved.
     */
    private boolean createNew;

    public String getFamily_id() {
        return family_id;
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

    public int getRadius() {
        return radius;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public boolean isCreateNew() {
        return createNew;
    }

    public void setCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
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

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
