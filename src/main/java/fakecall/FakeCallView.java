package fakecall;

import app.view.BaseView;

/**
 * 假装
 */
public interface FakeCallView extends BaseView {

    /**
     * 显示假装名字
     */
    void showFakeCallName(String name);

}
