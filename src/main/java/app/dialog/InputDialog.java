/*
 * Single-field input dialog with a title, an edit box, a confirm button and two cancel controls.
 * The constructor chain fills in defaults (empty hint, plain text input, a fixed confirm label,
 * cancelable true). It ends in one constructor that builds the views, wires all three controls to
 * clickListener, and opens the soft keyboard shortly after. On confirm, the trimmed text goes to
 * InputCallback. An empty entry also shows defaultText as a toast through the hosting
 * BaseActivity.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braletia.shape.AnsenEditText;
import com.app.activity.BaseActivity;
import com.app.base.R;

public class InputDialog extends Dialog {

    /**
     * Only decides whether a button click dismisses first. The constructor always enables back
     * presses and outside touches to close the dialog.
     */
    public boolean cancelable = true;
    /**
     * Toast text shown when confirm is pressed with blank input.
     */
    public String defaultText = "请输入昵称";
    public AnsenEditText editText;
    /**
     * Must be a BaseActivity for the toast path, which casts it.
     */
    public Context context;
    public InputCallback callback;

    public void setInputText(String text) {
        // Looks the view up on each call. It is the same view held in editText.
        EditText editText = findViewById(R.id.et_content);
        if (editText != null) {
            editText.setText(text);
        }
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public interface InputCallback {
        void onConfirm(String text);
    }

    public InputDialog(Context context, String title, String content, InputCallback callback) {
        this(context, title, content, "", callback);
    }

    public InputDialog(Context context, String title, String content, String hintText, InputCallback callback) {
        this(context, title, content, hintText, InputType.TYPE_CLASS_TEXT, callback);
    }

    public InputDialog(Context context, String title, String content, String hintText, int type, InputCallback callback) {
        this(context, title, content, hintText, type, "确认", callback);
    }

    public InputDialog(Context context, String title, String content, String hintText, int type, String confirmBtName, InputCallback callback) {
        this(context, title, content, hintText, type, confirmBtName, true, callback);
    }


    public InputDialog(final Context context, String title, String content, String hintText, int type, String confirmBtName, boolean cancelable, InputCallback callback) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_nickname);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = -1;
        lp.height = -2;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.cancelable = cancelable;
        this.context = context;
        this.callback = callback;
        editText = findViewById(R.id.et_content);
        // clickListener is set by a field initializer, which runs before this body, so it is
        // non-null here.
        setClickListenerById(R.id.tv_cancel, clickListener);
        setClickListenerById(R.id.iv_cancel, clickListener);
        setClickListenerById(R.id.tv_confirm, clickListener);
        TextView titleTextView = findViewById(R.id.tv_title);
        titleTextView.setText(title);
        setTextById(R.id.tv_confirm, confirmBtName);
        editText.setText(content);
        editText.setHint(hintText);
        editText.setInputType(type);
        // Phone input is capped at 11 characters. Other input types have no length filter.
        if (type == InputType.TYPE_CLASS_PHONE) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested 200 ms later from the view's message queue, not during
        // construction. The service lookup can return null, which is checked.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.showSoftInput(editText, 0);
                }
            }
        }, 200L);
    }

    public final void setTextById(int id, String str) {
        TextView textView = findViewById(id);
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void setClickListenerById(int id, View.OnClickListener l) {
        View v = findViewById(id);
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With cancelable true, every button dismisses before anything else runs.
            if (cancelable) {
                dismiss();
            }
            if (v.getId() == R.id.tv_confirm) {
                EditText editText = ((EditText) findViewById(R.id.et_content));
                // Blank or whitespace-only input shows the toast. The callback below still runs,
                // and in that case it receives an empty string.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ((BaseActivity) context).showToast(defaultText);
                }
                if (callback != null) {
                    callback.onConfirm(editText.getText().toString().trim());
                }
            } else if (v.getId() == R.id.iv_cancel) {
                dismiss();
            } else if (v.getId() == R.id.tv_cancel) {
                dismiss();
            }
        }
    };
}
