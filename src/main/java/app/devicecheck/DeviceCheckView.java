/*
 * Marker view type for the device check screen, adding nothing to BaseView.
 */
package app.devicecheck;

import app.view.BaseView;

public interface DeviceCheckView extends BaseView {

}
