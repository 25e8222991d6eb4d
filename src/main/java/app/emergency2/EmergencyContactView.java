/*
 * Screen contract that adds an empty-state update to the base view.
 */
package app.emergency2;

import app.view.BaseView;

public interface EmergencyContactView extends BaseView {

    void updateEmptyState(boolean completed, int emptyViewRes);

}
