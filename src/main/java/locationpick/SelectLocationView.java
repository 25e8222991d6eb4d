package locationpick;

import com.amap.api.services.core.PoiItem;

import app.view.BaseView;

/**
 * The place picker: a place of the nearby list was tapped.
 */
public interface SelectLocationView extends BaseView {
    void onPoiSelected(int position, PoiItem item);
}
