package app.remind;

import mvp.BaseView;

public interface RemindView extends BaseView {

	/**
	 * isEmpty covers all loaded pages; isFence comes from the latest page only.
	 */
	public void showListState(boolean isEmpty, boolean isFence);
}
