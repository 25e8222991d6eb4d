package com.app.model.protocol;

import com.app.model.protocol.bean.LocationPoint;

import java.util.List;

/**
 * A page of footprints; id is the user whose footprints are asked for (empty for one's own).
 */
public class LocationPointListP extends BaseProtocol {
    private List<LocationPoint> footprints;
    private String id;
    private boolean vip;

    public List<LocationPoint> getFootprints() {
        return footprints;
    }

    public String getId() {
        return id;
    }

    public boolean isVip() {
        return vip;
    }

    public void setFootprints(List<LocationPoint> footprints) {
        this.footprints = footprints;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
