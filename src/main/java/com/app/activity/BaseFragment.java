/*
 * Base fragment with null-tolerant view helpers, image loading through an ImageLoaderPresenter,
 * login-state callbacks and a loading overlay. The image presenter is created in onCreateContent.
 * After creation, setLoginStatus forwards the login state to fragments that implement LoginAware.
 * Because getPresenter returns null here, that forwarding needs a subclass that returns a
 * ProtocolPresenter. checkMainSelectTab compares a tab name with the one tracked by the current
 * activity's presenter.
 */
package com.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.RuntimeData;

import fragment.CoreFragment;
import app.iview.LoginAware;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import app.presenter2.MainPresenter;
import app.presenter2.ProtocolPresenter;

public class BaseFragment extends CoreFragment {

    /**
     * 加载图片的Presenter
     */
    private ImageLoaderPresenter imagePresenter;

    public String className;

    private View loadingView;

    @Override
    public BasePresenter getPresenter() {
        // With null, setLoginStatus sends no login callback unless a subclass overrides this.
        return null;
    }


    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // imagePresenter is set only here, so the displayImage helpers need this step to have run
        // first.
        imagePresenter = new ImageLoaderPresenter(-1);
    }


    /**
     * 检测当前主页tab
     *
     * @param tabName
     * @return
     */
    public boolean checkMainSelectTab(String tabName) {
        // TextUtils.equals treats two nulls as equal, so a null tabName matches a null current
        // tab.
        if (!(RuntimeData.getInstance().getCurrentActivity() instanceof BaseActivity)) return false;
        // The activity comes from RuntimeData's current activity, which need not be the one
        // hosting this fragment.
        BaseActivity baseActivity = (BaseActivity) RuntimeData.getInstance().getCurrentActivity();
        BasePresenter presenter = baseActivity.getCurrentPresenter();
        if(null==presenter)return false;
        // Only a MainPresenter tracks a tab name; any other presenter gives false.
        if(presenter instanceof MainPresenter ) {
            MainPresenter mainPresenter = (MainPresenter) presenter;
            String currentTabName = mainPresenter.getCurrentTabName();
            return TextUtils.equals(tabName, currentTabName);
        }
        return false;
    }
    /**
     * 显示圆形图片
     *
     * @param viewId
     * @param url
     */
    public void displayImageCircle(int viewId, String url, int defaultRes) {
        // If the id resolves to no view, no load is started.
        final ImageView roundImg = findViewById(viewId);
        if (roundImg != null) {
            imagePresenter.loadWithPlaceholder(url, roundImg, defaultRes);
        }
    }
    /**
     * 显示图片
     *
     * @param viewId
     * @param url    图片url
     */
    public void displayImageWithCacheable(int viewId, String url, int defaultRes) {
        // Unlike displayImageCircle, defaultRes goes to loadWithError here.
        final ImageView photoImg = findViewById(viewId);
        if (photoImg != null) {
            imagePresenter.loadWithError(url, photoImg, defaultRes);
        }
    }

    /**
     * 刷新列表数据
     */
    public final void notifyDataSetChanged(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表指定某一项
     *
     * @param index
     */
    public final void notifyItemChanged(RecyclerView.Adapter adapter, int index) {
        // Negative indexes are ignored; the upper bound is not checked here.
        if (adapter != null && index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public final void setText(int viewId, CharSequence text) {
        TextView tv = findViewById(viewId);
        if (tv != null) {
            tv.setText(text);
        }
    }

    public final void setText(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }

    public final void setText(TextView tv, int textId) {
        if (tv != null) {
            tv.setText(getResString(textId));
        }
    }

    public final void setText(int resId, int textId) {
        setText(resId, getResString(textId));
    }

    public final void setViewClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public final void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * false maps to GONE, not INVISIBLE, so the view also gives up its layout space.
     */
    public final void setVisibility(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setVisibility(int id, int visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public final void setVisibility(View view, boolean visibility) {
        if (view != null) {
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public final void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * True only for VISIBLE; INVISIBLE, GONE or a missing view all give false.
     */
    public final boolean isVisibility(int id) {
        View view = findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public final void setEnabled(int id, boolean enabled) {
        setEnabled(findViewById(id), enabled);
    }

    public final void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Login state is forwarded once creation finishes.
        setLoginStatus();
    }

    /**
     * Calls onLoggedIn or onLoggedOut only when the presenter is a ProtocolPresenter and this
     * fragment implements LoginAware; in every other case nothing is called.
     */
    private void setLoginStatus() {
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            if (presenter instanceof ProtocolPresenter) {
                if (this instanceof LoginAware) {
                    if (((ProtocolPresenter) presenter).isLoggedIn()) {
                        ((LoginAware) this).onLoggedIn();
                    } else {
                        ((LoginAware) this).onLoggedOut();
                    }
                }
            }
        }
    }

    public void showLoading() {
        // The overlay is inflated once without a parent and then cached for later calls.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading, null);
        }
        // The overlay is added as the last child of rootView, and only when rootView is a
        // ViewGroup.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(loadingView);
        }
    }

    public void hideLoading() {
        // Removes the cached overlay, which stays cached for the next showLoading.
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).removeView(loadingView);
        }
    }
}
