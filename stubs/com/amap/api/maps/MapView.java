// Stand-in for the map SDK's map view (com.amap.api.maps.MapView): an empty FrameLayout that owns one AMap
// (the map's state) and passes the host's lifecycle calls on to it. Nothing is drawn.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    /** Creates the map; it reports itself loaded on the main thread right after. */
    public void onCreate(Bundle savedInstanceState) {
        getMap().create();
    }

    public void onResume() {
        getMap().resume();
    }

    public void onPause() {
        getMap().pause();
    }

    public void onDestroy() {
        getMap().destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        // the stand-in keeps no state across a re-creation
    }
}
