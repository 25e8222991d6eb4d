package app.message2;

import app.view.BaseView;

/**
 * View side of the chat list; the presenter calls back after each list change.
 */
public interface ChatListView extends BaseView {
    /**
     * True when no chats remain after the change.
     */
    void showEmptyState(boolean empty);
    void onItemChanged(int position);
}
