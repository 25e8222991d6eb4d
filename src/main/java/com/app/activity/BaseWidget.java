/*
 * Base for custom views hosted in a BaseActivity: after creation it builds an image loader and
 * pushes the presenter's login state into widgets that implement LoginAware, and attaching to a
 * BaseActivity registers the widget to receive onActivityResult. The remaining helpers look views
 * up by id and silently skip missing views or views of the wrong type, so callers need no null
 * checks.
 */
package com.app.activity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import app.presenter2.ProtocolPresenter;

import com.app.widget.CoreWidget;

import app.iview.ActivityResultListener;
import app.view.BaseView;
import app.iview.LoginAware;

abstract public class BaseWidget extends CoreWidget implements ActivityResultListener {

	public BaseActivity mActivity;

	private ImageLoaderPresenter imagePresenter;

	public BaseWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseWidget(Context context) {
		super(context);
	}

	@Override
	public void onAfterCreate() {
		// The image presenter exists only after this runs; the displayImage methods dereference
		// it, so they must not be called earlier.
		imagePresenter = new ImageLoaderPresenter(-1);
		setLoginStatus();
	}

	private void setLoginStatus() {
		BasePresenter presenter = getPresenter();
		// Login state is pushed only when the presenter is a ProtocolPresenter and this widget
		// implements LoginAware; otherwise neither callback fires.
		if (null != presenter && presenter instanceof ProtocolPresenter
				&& this instanceof LoginAware) {
			if (((ProtocolPresenter) presenter).isLoggedIn()) {
				((LoginAware) this).onLoggedIn();
			} else {
				((LoginAware) this).onLoggedOut();
			}
		}
	}

	/**
	 * The hosting screen; every widget is hosted by a BaseActivity.
	 */
	@Override
	public BaseActivity getActivity() {
		androidx.appcompat.app.AppCompatActivity activity = super.getActivity();
		// Any other host activity yields null rather than a cast failure.
		return activity instanceof BaseActivity ? (BaseActivity) activity : null;
	}

	public void requestDataFail(String error) {
		showToast(error);
	}

	/**
	 * 圆形头像
	 */
	public void displayImageCircle(int ivId, String path, int defaultIcon) {
		ImageView iv = findViewById(ivId);
		if (iv != null) {
			imagePresenter.loadWithPlaceholder(path, iv, defaultIcon);
		}
	}

	public void displayImageWithCacheable(int ivId, String path, int defaultIcon) {
		ImageView iv = findViewById(ivId);
		if (iv != null) {
			imagePresenter.loadWithError(path, iv, defaultIcon);
		}
	}

	public final void setVisibility(int resId, int visibilityType) {
		View view = findViewById(resId);
		if (view != null) {
			view.setVisibility(visibilityType);
		}
	}

	public final void setVisibility(View view, int visibilityType) {
		if (view != null) {
			view.setVisibility(visibilityType);
		}
	}

	public final void setVisibility(int resId, boolean visibility) {
		View view = findViewById(resId);
		if (view != null) {
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public final void setVisibility(View view, boolean visibility) {
		if (view != null) {
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}

	public final void setText(int resId, int textResId) {
		// The string resource is resolved here and the lookup by view id happens in the
		// CharSequence overload.
		setText(resId, getString(textResId));
	}

	public final void setText(View view, CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	public final void setText(int resId, CharSequence text) {
		TextView textView = findViewById(resId);
		if (textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * The int is passed straight to TextView.setTextColor, which takes it as a color value.
	 */
	public final void setTextColor(View view, int textColorId) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(textColorId);
		}
	}

	public final void setTextColor(int resId, int textColorId) {
		TextView textView = findViewById(resId);
		if (textView != null) {
			textView.setTextColor(textColorId);
		}
	}

	public final void setViewOnClick(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	public final void setViewOnClick(int viewId, View.OnClickListener listener) {
		setViewOnClick(findViewById(viewId), listener);
	}

	public final void setSelected(View view, boolean selected) {
		if (view != null) {
			view.setSelected(selected);
		}
	}

	public final void setSelected(int resId, boolean selected) {
		View view = findViewById(resId);
		setSelected(view, selected);
	}

	public final void setImageResource(ImageView view, int resId) {
		if (view != null) {
			view.setImageResource(resId);
		}
	}

	public final void setImageResource(int viewId, int resId) {
		View view = findViewById(viewId);
		// Views that are not ImageViews are left unchanged.
		if (view != null && view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		}
	}

	public void startRequestData() {

	}

	@Override
	public void setWidgetView(BaseView view) {
		super.setWidgetView(view);
		// Only a BaseActivity host is kept, and it is told to forward activity results to this
		// widget; other hosts leave mActivity null, so finish() does nothing.
		if (view instanceof BaseActivity) {
			mActivity = (BaseActivity) view;
			mActivity.setActivityResult(this);
		}
	}

	public void finish() {
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
