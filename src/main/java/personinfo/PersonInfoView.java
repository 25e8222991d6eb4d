package personinfo;

import app.view.BaseView;

/**
 * 功能描述：我的资料
 */
public interface PersonInfoView extends BaseView {
    //(设置)分享位置
    void updateShareLocation(boolean is_share_location);
}
