// Stand-in for the map SDK's map options (com.amap.api.maps.AMapOptions): the logo position constant.
package com.amap.api.maps;

public final class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;

    private AMapOptions() {
    }
}
