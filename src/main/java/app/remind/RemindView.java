/*
 * Screen callbacks for the reminder list's empty and fence state.
 */
package app.remind;

import app.view.BaseView;

public interface RemindView extends BaseView {

	public void showListState(boolean isEmpty, boolean isFence);
}
