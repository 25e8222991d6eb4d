/*
 * Shows a full-width, non-cancelable permission prompt with an open button, a close icon and a
 * cancel text. Taps go to an optional PermissionCallback. The phone-permission row can be shown or
 * hidden, and adjustCloseButtons can remove the ways to close the dialog.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.R;

import app.dialog.BaseDialog;

public class RequestPermissionDialog extends BaseDialog {
    public void setCallback(PermissionCallback listener) {
        this.callback = listener;
    }

    public PermissionCallback callback;
    public View phonePermissionView;

    /**
     * GONE removes the row from layout, so the dialog height shrinks rather than leaving a gap.
     */
    public void setPhonePermissionVisible(boolean visible) {
        if (visible)
            phonePermissionView.setVisibility(View.VISIBLE);
        else
            phonePermissionView.setVisibility(View.GONE);
    }

    public RequestPermissionDialog(Context context) {
        this(context, R.style.base_dialog, true);
    }

    public RequestPermissionDialog(Context context, boolean cancelable) {
        this(context, R.style.base_dialog, cancelable);
    }

    public RequestPermissionDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        setContentView(R.layout.dialog_request_permission);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The open button starts in the selected state, so selector-based backgrounds or text
        // colours render it as active.
        findViewById(R.id.tv_open_start).setSelected(true);
        TextView textView = findViewById(R.id.tv_content);
        phonePermissionView = findViewById(R.id.ll_phone_permission);
        findViewById(R.id.tv_open_start).setBackgroundResource(R.drawable.shape_main_color_bg);

        findViewById(R.id.tv_open_start).setOnClickListener(buttonClickListener);
        findViewById(R.id.iv_close).setOnClickListener(buttonClickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(buttonClickListener);
    }

    /**
     * Cancel is GONE and frees its space, while the close icon is INVISIBLE and keeps its space so
     * the header layout does not shift. The user is left only the open button.
     */
    public void adjustCloseButtons() {
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.iv_close).setVisibility(View.INVISIBLE);
    }

    /**
     * With no callback, every tap is ignored, including close, so the non-cancelable dialog stays
     * up. Open does not dismiss; close and cancel notify and then dismiss.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (callback == null)
                return;
            if (v.getId() == R.id.tv_open_start) {
                callback.openPermission();
            } else if (v.getId() == R.id.iv_close || v.getId() == R.id.tv_cancel) {
                callback.close();
                dismiss();
            }
        }
    };

    public interface PermissionCallback {
        void openPermission();

        void close();
    }
}
