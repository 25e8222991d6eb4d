/*
 * Base dialog that keeps a soft reference to the CoreActivity it was built with, and routes
 * progress, toast and network prompts through it. show and dismiss register and unregister the
 * dialog with whichever CoreActivity RuntimeData reports as current. The dismissed flag turns
 * repeated dismiss calls into no-ops until the next show. A one-time layout listener calls
 * onContentLaidOut after the first layout, and recycle can post onDelayedRelease half a second
 * later. Subclasses hook in through getPresenter, onContentLaidOut and onDelayedRelease.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.AppCompatActivity;

import app.presenter2.BasePresenter;

import ui.ToastManager;

import com.app.activity.CoreActivity;
import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.util.Util;

import java.lang.ref.SoftReference;

import executor.AppExecutors;

public class BaseDialog extends Dialog {

    /**
     * Set by dismiss and reset by show. recycle reads it but never sets it.
     */
    public boolean dismissed = false;
    /**
     * When true, recycle drops activityRef and schedules onDelayedRelease.
     */
    public boolean releaseOnDismiss = false;
    /**
     * A soft reference, so the activity can still be reclaimed. It stays null when the context is
     * not a CoreActivity, which makes the progress and network helpers do nothing.
     */
    public SoftReference<CoreActivity> activityRef = null;

    @Deprecated
    public void onLegacyInit() {

    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        if (context instanceof CoreActivity) {
            activityRef = new SoftReference<>((CoreActivity) context);
        }

        // Called from the superclass constructor, so an override runs before the subclass's field
        // initializers. The result is discarded here.
        getPresenter();

        final View content = this.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Removing the listener first makes onContentLaidOut run for the first layout
                    // only. Below API 16, the older removal method is used.
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                onContentLaidOut();
            }
        });
    }

    public BasePresenter getPresenter() {
        return null;
    }

    public void onContentLaidOut() {

    }

    public final void setViewVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public synchronized void dismiss() {
        if (dismissed) {
            return;
        }
        // Progress is hidden before the window goes away.
        hideProgress();

        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof CoreActivity) {
            ((CoreActivity) currentActivity).unBindDialog(BaseDialog.this);
        }

        // Exceptions from the window are printed, and dismissed is still set to true afterwards.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissed = true;
    }

    @Override
    public synchronized void show() {
        // If the referenced activity is not usable, nothing is shown and dismissed keeps its old
        // value.
        if (activityRef != null) {
            CoreActivity activity = activityRef.get();
            if (!Util.isActivityUseable(activity)) {
                return;
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset even when super.show threw, so a later dismiss runs its full path.
        dismissed = false;
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof CoreActivity) {
            ((CoreActivity) currentActivity).bindDialog(BaseDialog.this);
        }
    }

    public void recycle() {
        try {
            // A dismissed dialog returns here and skips the release branch below.
            if (dismissed) {
                return;
            }
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (releaseOnDismiss) {
            if (activityRef != null) {
                activityRef.clear();
                activityRef = null;
            }
            // onDelayedRelease runs on the main thread 500 ms after recycle.
            AppExecutors.getInstance().mainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDelayedRelease();
                }
            }, 500L);
        }
    }

    public void onDelayedRelease() {

    }

    public void hideProgress() {
        if (activityRef != null) {
            CoreActivity activity = activityRef.get();
            if (!Util.isActivityUseable(activity)) {
                return;
            }
            activity.hideProgress();
        }
    }

    public void showProgress() {
        // Uses an empty message with autoClose on.
        showProgressWithMessage("", true);
    }

    public void showProgressWithMessage(String message, boolean autoClose) {
        if (activityRef != null) {
            CoreActivity activity = activityRef.get();
            if (!Util.isActivityUseable(activity)) {
                return;
            }
            activity.showProgress(message, autoClose);
        }
    }

    public void showToast(int toastId) {
        String tips = getContext().getResources().getString(toastId);
        showToast(tips);
    }

    public void showToast(String toast) {
        showToastAt(toast, -1, -1);
    }

    public void showToastAt(String msg, int x, int y) {
        // Uses the context from RuntimeData, not the dialog's own. The x and y of -1 come from
        // showToast.
        ToastManager.getInstance().show(RuntimeData.getInstance().getContext(), msg, R.layout.toast_msg, R.id.txt_toast_message, Gravity.CENTER_HORIZONTAL | Gravity.CENTER, x, y);
    }

    public void requestDataFinish() {
        hideProgress();
    }

    public void requestDataFail(String error) {
        hideProgress();
        if (!TextUtils.isEmpty(error)) {
            showToast(error);
        }
    }

    public void netUnable() {
        // Does nothing while the network is available. Otherwise it hands the prompt to the
        // activity, if the activity is still referenced.
        if (Util.isNetworkAvailable()) {
            return;
        }
        if (activityRef != null) {
            CoreActivity activity = activityRef.get();
            if (activity != null) {
                activity.netUnable();
            }
        }
    }

    public void netUnablePrompt() {
        hideProgress();
        showToast(R.string.net_unable_prompt);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the default getPresenter returning null, no detach happens.
        if (getPresenter() != null) {
            getPresenter().detach();
        }
    }
}
