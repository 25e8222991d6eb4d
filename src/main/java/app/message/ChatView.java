/*
 * Callbacks for redrawing one row of the chat list or switching its empty state.
 */
package app.message;

import app.view.BaseView;

public interface ChatView extends BaseView {

    void notifyItemChanged2(int position);

    void showEmpty(boolean if_empty);
}
