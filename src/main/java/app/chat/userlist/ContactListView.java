/*
 * Callbacks a contact list screen implements so its presenter can refresh rows, the unread badge
 * and message counts.
 */
package app.chat.userlist;

import com.app.model.protocol.bean.UnreadCount;

import app.view.BaseView;

public interface ContactListView extends BaseView {
    void notifyListChanged(boolean isEmpty, int updatePos);

    /**
     * 新消息提示
     */
    void setUnreadCount(UnreadCount unread);

    /**
     * 消息条数
     */
    void showListCount(int size);

}
