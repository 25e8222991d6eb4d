/*
 * Confirmation dialog built from one layout, with content text, an optional title, a confirm
 * button and an optional cancel button. Both buttons share clickListener. By default it dismisses
 * first, then reports confirm or cancel to the ConfirmListener. Back presses and outside touches
 * do not close it.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ui.ConfirmListener;

import com.app.core.R;

public class ConfirmDialog extends BaseDialog {

    public ConfirmListener listener;
    public TextView cancelView;
    public TextView confirmView;
    public TextView titleView;
    public TextView contentView;
    /**
     * When false, clicks only notify the listener and leave the dialog open.
     */
    public boolean dismissOnClick = true;

    public ConfirmDialog(Context context, String title, String content) {
        // Uses the base_dialog theme with the cancel button hidden.
        this(context, R.style.base_dialog, title, content, false);
    }

    /**
     * Non-empty text also reveals the cancel button and its divider line. Empty text changes
     * nothing.
     */
    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }

    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener is non-null when the
     * buttons receive it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dismissOnClick) {
                dismiss();
            }
            if (v.getId() == R.id.tv_confirm) {
                if (listener != null) {
                    listener.confirm(ConfirmDialog.this);
                }
            } else if (v.getId() == R.id.tv_cancel) {
                if (listener != null) {
                    listener.cancel(ConfirmDialog.this);
                }
            }

        }
    };

    public ConfirmDialog(Context context, int themeResId, String title, String content, boolean hasCancel) {
        super(context, themeResId);
        setContentView(R.layout.dialog_custom_confirm);


        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the dialog spans the full width and takes
        // its content's height.
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(content);
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        if (hasCancel) {
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
        setTitle(title);
        cancelView.setOnClickListener(clickListener);
        confirmView.setOnClickListener(clickListener);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Overloads Dialog.setTitle rather than overriding it, so calls with a CharSequence or a
     * resource id skip this method. An empty title leaves the title view hidden and the content at
     * its layout size. A non-empty title shrinks the content to 12 sp.
     */
    public void setTitle(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(str);
    }
}
