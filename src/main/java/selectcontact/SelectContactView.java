/*
 * Callbacks for toggling the empty state and reacting to a chosen row.
 */
package selectcontact;

import app.view.BaseView;

public interface SelectContactView extends BaseView {

    void setEmptyState(boolean isEmpty);

    void selectPosition(int position);

}
