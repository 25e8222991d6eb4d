/*
 * Drives each screen's creation through fixed hooks in onCreate, attaches the screen's presenter,
 * and forwards lifecycle, key and back events to an optional CoreWidget. It implements BaseView
 * with one reused progress dialog whose visibility is mirrored in ProgressState, toasts that skip
 * empty text, and error handlers that hide progress first. Dialogs bound to the screen are
 * dismissed in onDestroy before the presenter is destroyed. Parameters travel either as the "str"
 * intent extra or as a stored object keyed by the target class.
 */
package com.app.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;
import com.app.widget.CoreWidget;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiRegistry;
import app.dialog.BaseDialog;
import app.presenter2.BasePresenter;
import app.view.BaseView;
import app.widget.ProgressState;
import permission.PermissionManager;

/**
 * Base of every screen: the creation template, its presenter, progress, toasts, the dialogs
 * shown over it, and navigation with a text or object parameter.
 */
public abstract class CoreActivity extends AppCompatActivity implements BaseView {
    /**
     * The simple class name; it is the page name for statistics when className is empty.
     */
    public String TAG = getClass().getSimpleName();
    public String className;
    /**
     * False: the runtime's lazy parts start with this screen.
     */
    public boolean isLazyRuntimeData = true;
    /**
     * When false, onResume records no page event.
     */
    private boolean needStatistical = true;
    private ProgressDialog progressDialog;
    private final List<Dialog> dialogs = new ArrayList<>();
    private CoreWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLazy returns at once if it already ran or if RuntimeData has no context yet.
        if (!isLazyRuntimeData) {
            RuntimeData.getInstance().initLazy();
        }
        // The order matters: onCreateContent builds the views before the widget is made, and the
        // presenter is attached before addViewAction and onAfterCreate, so those hooks can already
        // use it.
        onBeforeCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        widget = onCreateWidget();
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
        addViewAction();
        onAfterCreate(savedInstanceState);
    }

    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public CoreWidget onCreateWidget() {
        return null;
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    public BasePresenter getPresenter() {
        return null;
    }

    public BasePresenter getCurrentPresenter() {
        // A widget's presenter takes precedence, so the screen's own presenter is used only when
        // no widget was created.
        return widget != null ? widget.getPresenter() : getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (widget != null) {
            widget.onResume();
        }
        if (needStatistical) {
            // Records a "page" event named by className, or by TAG when className is empty.
            RuntimeData.getInstance().addStatisticalEvent("page", TextUtils.isEmpty(className) ? TAG : className);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (widget != null) {
            widget.onPause();
        }
    }

    /**
     * The widget sees key presses first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a true return from the widget consumes the key; otherwise the activity handles it
        // as usual.
        if (widget != null && widget.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The widget is told first but cannot stop the default back handling, which always runs
        // afterwards.
        if (widget != null) {
            widget.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (widget != null) {
            widget.onDestroy();
        }
        hideProgress();
        // Iterates over a copy, so a dismiss callback that calls unBindDialog cannot break the
        // loop.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        // getPresenter is asked again, so a widget's presenter is not destroyed by this call.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public void setNeedStatistical(boolean needStatistical) {
        this.needStatistical = needStatistical;
    }

    public AppCompatActivity getActivity() {
        return this;
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * The text parameter the opener gave ("str").
     */
    public String getParamStr() {
        Intent intent = getIntent();
        // A missing intent and a missing extra both give "", never null.
        String value = intent == null ? null : intent.getStringExtra("str");
        return value == null ? "" : value;
    }

    /**
     * The object the opener left for this screen.
     */
    public Object getParam() {
        // The key is "param:" plus the full class name, for example
        // "param:com.app.activity.CoreActivity" for this class, so an opener that stored under
        // paramKey of the target reaches this screen.
        return ApiRegistry.getNavigator().getStoredValue(paramKey(getClass()), false);
    }

    /**
     * Hands a text back to the opener as "str" with RESULT_OK and closes this screen.
     */
    public void setResult(String str) {
        // Overloads Activity.setResult; finish follows, so this call always closes the screen.
        Intent data = new Intent();
        data.putExtra("str", str);
        setResult(RESULT_OK, data);
        finish();
    }

    public static String paramKey(Class<?> page) {
        return "param:" + page.getName();
    }

    public void goTo(Class<?> page) {
        goTo(page, null);
    }

    public void goTo(Class<?> page, String param) {
        Intent intent = new Intent(this, page);
        // Null or empty text adds no extra, and the new screen's getParamStr then returns "".
        if (!TextUtils.isEmpty(param)) {
            intent.putExtra("str", param);
        }
        startActivity(intent);
    }

    public void bindDialog(BaseDialog dialog) {
        // A dialog is kept at most once, so binding it twice needs only one unBindDialog.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void unBindDialog(BaseDialog dialog) {
        dialogs.remove(dialog);
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int msgId) {
        showToast(getResString(msgId));
    }

    @Override
    public void showProgress() {
        showProgress("", true);
    }

    public void showProgress(int msgId) {
        showProgress(getResString(msgId), true);
    }

    public void showProgress(int msgId, boolean cancelable) {
        showProgress(getResString(msgId), cancelable);
    }

    public void showProgress(String msg) {
        showProgress(msg, true);
    }

    @Override
    public void showProgress(int msgId, boolean cancelable, boolean canceledOnTouchOutside) {
        // The touch-outside flag is set after the dialog is shown, and it is skipped when
        // showProgress returned early before any dialog existed.
        showProgress(getResString(msgId), cancelable);
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
    }

    public void showProgress(String msg, boolean cancelable) {
        // No dialog is shown over a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        // One dialog is created lazily and reused; its dismiss listener clears ProgressState also
        // when the user cancels it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setOnDismissListener(dialog -> ProgressState.setShowing(false));
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
        ProgressState.setShowing(true);
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when no dialog exists, so ProgressState is never left set after this call.
        ProgressState.setShowing(false);
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    public void requestDataFail(String msg) {
        hideProgress();
        showToast(msg);
    }

    @Override
    public void netUnable() {
        hideProgress();
        showToast(getResString(com.app.core.R.string.net_unable_prompt));
    }

    @Override
    public void netUnablePrompt() {
        netUnable();
    }
}
