/*
 * Interface through which the presenter sees the invite screen; it adds no methods.
 */
package invitefamily;

import app.view.BaseView;

public interface InviteFamilyView extends BaseView {
}
