/*
 * Receives POI search results; a null list means the search found nothing.
 */
package app.location;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface PoiSearchCallback {
    void onPoiResult(List<PoiItem> poiItemList);
}
