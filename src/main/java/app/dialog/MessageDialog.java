/*
 * Message dialog with a title, HTML-capable content and one or two buttons, which passes a
 * caller-supplied payload back through Callback. Each constructor first calls init, which inflates
 * the layout, sizes the window, stores the payload and callback, and routes tv_confirm, tv_cancel
 * and iv_cancel to one shared listener. Text is set afterwards. Confirm reports the payload plus
 * the trimmed content text, cancel reports only the payload, and both then dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.R;

/**
 * @Description: 通用弹窗
 */
public class MessageDialog extends Dialog {
	public String payload;
	public Callback callback;

	/**
	 * Empty button texts leave the layout's default labels in place.
	 */
	public MessageDialog(Context context, String title, String content, String topBtnText, String bottomBtnText, String payload,
	                      Callback callback) {
		super(context, R.style.base_dialog);

		init(R.layout.dialog_general, context, payload, callback);

		setViewText(R.id.tv_title, title);
		setViewText(R.id.tv_content, content);
		if (!TextUtils.isEmpty(topBtnText)) {
			setViewText(R.id.tv_confirm, topBtnText);
		}
		if (!TextUtils.isEmpty(bottomBtnText)) {
			setViewText(R.id.tv_cancel, bottomBtnText);
		}
	}

	public MessageDialog(Context context, String title, String content, String payload,
	                     Callback callback) {
		this(context, title, content,"","", payload, callback);
	}

	/**
	 * Single-button form: hides the cancel button and its divider, where they exist, and labels
	 * tv_confirm.
	 */
	public MessageDialog(Context context, String title, String content, String buttonText, String payload,
	                     Callback callback) {
		super(context, R.style.base_dialog);
		init(R.layout.dialog_general_alone_btn, context, payload, callback);

		setButtonsVisibility(View.GONE);
		setViewText(R.id.tv_content, content);
		setViewText(R.id.tv_confirm, buttonText);
		setViewText(R.id.tv_title, title);
	}

	public final void init(int layoutId, Context context, String payload, Callback callback) {
		setContentView(layoutId);

		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(layoutParams);

		setCanceledOnTouchOutside(true);
		setCancelable(true);

		this.payload = payload;
		this.callback = callback;

		// clickListener is a field initializer, so it is already set when the constructors reach
		// init.
		setViewClick(R.id.tv_confirm, clickListener);
		setViewClick(R.id.tv_cancel, clickListener);
		setViewClick(R.id.iv_cancel, clickListener);
	}

	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tv_confirm) {
				if (callback != null) {
					TextView textView = findViewById(R.id.tv_content);
					// The text passed is tv_content's current text, trimmed, or empty if the
					// layout has no such view. The callback runs before dismiss.
					callback.onConfirm(payload, textView == null ? "" : textView.getText().toString().trim());
				}
				dismiss();

			} else if (v.getId() == R.id.tv_cancel || v.getId() == R.id.iv_cancel) {
				if (callback != null) {
					callback.onCancel(payload);
				}
				dismiss();
			}
		}
	};

	public void setButtonsVisibility(int visibility) {
		setViewVisibility(R.id.tv_cancel, visibility);
		setViewVisibility(R.id.view_line_split, visibility);
	}

	public interface Callback {
		void onConfirm(String payload, String text);

		void onCancel(String payload);
	}

	/**
	 * Non-empty text is parsed as HTML so tags in titles or content render; empty or null text is
	 * set unchanged. A missing id is ignored here and in the two helpers below.
	 */
	public void setViewText(int id, String text) {
		TextView tv = this.findViewById(id);
		if (tv != null) {
			if (TextUtils.isEmpty(text)) {
				tv.setText(text);
			} else {
				tv.setText(Html.fromHtml(text));
			}
		}
	}

	public void setViewClick(int id, View.OnClickListener click) {
		View view = this.findViewById(id);
		if (view != null) {
			view.setOnClickListener(click);
		}
	}

	public void setViewVisibility(int id, int visibility) {
		View view = this.findViewById(id);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
