package app.fakecall2;

import com.app.model.protocol.bean.FakeCallConfigs;

import app.view.BaseView;

/**
 * <p>描述：虚拟电话视图
 *
 */
public interface FakeCallView extends BaseView {
    /**
     * 配置加载成功
     * @param configs
     */
    void onConfigsLoaded(FakeCallConfigs configs);
}
