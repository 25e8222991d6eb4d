/*
 * Base class for the body view of a screen, which an activity hosts and drives. The activity calls
 * start with its BaseView, which attaches the presenter from getPresenter and then calls
 * onCreateContent, addViewAction, registerEvents and onAfterCreate in that order; later it
 * forwards onResume, onPause, onDestroy and onBackPressed. Subclasses override those empty hooks
 * and getPresenter. The BaseView methods and getParam pass on to the hosting CoreActivity found by
 * walking the context, and do nothing when there is none.
 */
package com.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * The body of a screen, placed in the activity's layout and started by the activity: its presenter
 * is attached, then its layout is loaded, its listeners set, and onAfterCreate runs.
 */
public abstract class CoreWidget extends FrameLayout implements BaseView {
    private BaseView widgetView;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void start(BaseView host) {
        setWidgetView(host);
        // getPresenter is called again in onDestroy, so the presenter attached here is destroyed
        // there only if the subclass returns the same instance each time.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attach(getContext());
        }
        // onCreateContent runs first so that views it inflates, for instance through loadLayout,
        // exist when addViewAction and registerEvents run.
        onCreateContent();
        addViewAction();
        registerEvents();
        onAfterCreate();
    }

    public void setWidgetView(BaseView view) {
        widgetView = view;
    }

    public BasePresenter getPresenter() {
        // No presenter by default, so start and onDestroy skip that step.
        return null;
    }

    public void onCreateContent() {
    }

    public void addViewAction() {
    }

    public void onAfterCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * Told before the activity handles back.
     */
    public void onBackPressed() {
    }

    public void registerEvents() {
    }

    public void loadLayout(int layoutId) {
        // Inflates into this FrameLayout and attaches the result as its child.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public AppCompatActivity getActivity() {
        Context context = getContext();
        // A view's context can be a ContextWrapper such as a theme wrapper around the activity, so
        // base contexts are unwrapped until an AppCompatActivity is found; null when the chain
        // ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private CoreActivity host() {
        Activity activity = getActivity();
        // Only a CoreActivity host provides params, toasts and progress; any other activity gives
        // null and the calls below do nothing.
        return activity instanceof CoreActivity ? (CoreActivity) activity : null;
    }

    public Object getParam() {
        CoreActivity host = host();
        return host == null ? null : host.getParam();
    }

    public String getParamStr() {
        CoreActivity host = host();
        return host == null ? "" : host.getParamStr();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getResources().getString(resId, args);
    }

    @Override
    public void showToast(String msg) {
        CoreActivity host = host();
        if (host != null) host.showToast(msg);
    }

    public void showToast(int msgId) {
        showToast(getString(msgId));
    }

    @Override
    public void showProgress() {
        CoreActivity host = host();
        if (host != null) host.showProgress();
    }

    @Override
    public void showProgress(int msgId, boolean cancelable, boolean canceledOnTouchOutside) {
        CoreActivity host = host();
        if (host != null) host.showProgress(msgId, cancelable, canceledOnTouchOutside);
    }

    @Override
    public void hideProgress() {
        CoreActivity host = host();
        if (host != null) host.hideProgress();
    }

    @Override
    public void requestDataFinish() {
        // Finishing a request only hides the progress; a failure goes to the host's
        // requestDataFail.
        hideProgress();
    }

    @Override
    public void requestDataFail(String msg) {
        CoreActivity host = host();
        if (host != null) host.requestDataFail(msg);
    }

    @Override
    public void netUnable() {
        CoreActivity host = host();
        if (host != null) host.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        CoreActivity host = host();
        if (host != null) host.netUnablePrompt();
    }
}
