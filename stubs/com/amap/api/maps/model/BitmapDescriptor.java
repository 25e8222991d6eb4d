// Stand-in for the map SDK's icon handle (com.amap.api.maps.model.BitmapDescriptor): holds the drawable
// resource id or bitmap it was made from; nothing is drawn.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }
}
