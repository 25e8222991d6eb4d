package app.scan;

import app.view.BaseView;

/**
 * <p>描述：扫描结果界面
 *
 */
public interface ScanPage extends BaseView {

}
