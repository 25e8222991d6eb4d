package trackquery;

import com.app.model.protocol.bean.LocationPoint;

import java.util.List;

import app.view.BaseView;

/**
 * The track screen: the points of the chosen time range (none: an empty list).
 */
public interface CheckTrackView extends BaseView {
    void showTrack(List<LocationPoint> points, boolean showToast);
}
