/*
 * The view FamilyNotifyPresenter drives; it adds nothing to BaseView.
 */
package notice;

import app.view.BaseView;

public interface FamilyNotifyView extends BaseView {
}
