/*
 * Lets a view hear whether a download succeeded or failed.
 */
package app.fakecall;

import app.view.BaseView;

public interface DownloadCallback extends BaseView {
    void onDownloadSuccess();
    void onDownloadFailure();
}
