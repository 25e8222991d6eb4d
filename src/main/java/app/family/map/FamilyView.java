/*
 * Callbacks a view implements so its presenter can push unread counts, user details, list changes,
 * message counts and per-row errors.
 */
package app.family.map;

import com.app.model.protocol.bean.UnreadCount;
import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface FamilyView extends BaseView {
    void setUnreadCount(UnreadCount unreadCount);
    void showUserDetail(User friend);
    void notifyListChanged(boolean empty, int position);
    void setMessageCount(int count);
    void showErrorAt(String msg, int position);
}
