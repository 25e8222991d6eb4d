package app.view;

/**
 * What a presenter may ask of the screen it serves: activities, widgets and fragments.
 */
public interface BaseView {
    void showToast(String msg);

    void showProgress();

    void showProgress(int msgId, boolean cancelable, boolean canceledOnTouchOutside);

    void hideProgress();

    void requestDataFinish();

    void requestDataFail(String msg);

    void netUnable();

    void netUnablePrompt();
}
