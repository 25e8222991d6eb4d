/*
 * Callbacks the presenter uses to report list loads, setting saves, switch saves and sound
 * downloads to the screen.
 */
package app.fakecall3;

import app.view.BaseView;

public interface FakeCallVoiceView extends BaseView {
    void onSettingSaved(boolean isChecked, String key);
    void onSettingSaveFailed(boolean isChecked, String key);
    void onDownloadFailed();
    void onDownloadComplete();
    void onUpdateError(String message);
    void onListLoaded(boolean isErrorNone);
    void onUpdateSuccess();
}
