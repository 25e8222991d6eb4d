/*
 * Footprint screen view: receives the shown user and list-change notices.
 */
package app.footprint;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface FootprintView extends BaseView {

    void setUser(User user);

    void notifyItemChanged(int position);
}
