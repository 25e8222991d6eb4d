/*
 * A view contract that declares nothing beyond BaseView.
 */
package selectcontact;

import app.view.BaseView;

public interface SelectContactContract extends BaseView {

}
