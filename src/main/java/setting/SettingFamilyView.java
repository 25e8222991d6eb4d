/*
 * Marker view for the family settings screen; it adds nothing to BaseView.
 */
package setting;

import app.view.BaseView;

public interface SettingFamilyView extends BaseView {
}
