/*
 * Screen contract that receives list refreshes with an emptiness flag and a position.
 */
package auth.systemmsg;

import app.view.BaseView;

public interface SystemMsgView extends BaseView {
    void updateList(boolean isEmpty,int position);
}
