/*
 * Builds every fragment view inside a FrameLayout root into which setContentView inflates layouts.
 * onCreateView fetches the presenter, runs onCreateContent, attaches the presenter, then calls
 * addViewAction and onAfterCreate. The loaded flag sends the first "visible" signal from onResume,
 * setUserVisibleHint or onHiddenChanged to onFirstLoad, and every later signal to
 * onFragmentVisibleChange. The BaseView methods forward to the host activity when it is a
 * CoreActivity and do nothing otherwise.
 */
package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;

import app.presenter2.BasePresenter;
import app.view.BaseView;

/**
 * Base of the app's fragments: the same creation order as a screen (content, listeners, then
 * onAfterCreate), onFirstLoad when first shown and onFragmentVisibleChange when shown or hidden
 * after that (as a tab, or as a page of a ViewPager); a screen coming back to the front is
 * onResume's to handle.
 */
public abstract class CoreFragment extends Fragment implements BaseView {
    /**
     * Null until onCreateView runs; findViewById returns null before then.
     */
    public View rootView;
    /**
     * Stays null when the host is not an AppCompatActivity.
     */
    public AppCompatActivity activity;
    /**
     * Set to true once and never reset, so onFirstLoad runs at most once per fragment instance.
     */
    private boolean loaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            activity = (AppCompatActivity) context;
        }
        // Independent of the check above: a SimpleCoreActivity that is also an AppCompatActivity
        // gets both treatments.
        if (context instanceof SimpleCoreActivity) {
            onRegisterActivityResult((SimpleCoreActivity) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root must exist before the subclass hooks run, because setContentView inflates into
        // it.
        rootView = new FrameLayout(inflater.getContext());
        // Created before the content: screens hand their presenter to their adapters there.
        BasePresenter presenter = getPresenter();
        onCreateContent(savedInstanceState);
        // Attached only after the content exists; with the default null presenter both this step
        // and the one in onDestroy are skipped.
        if (presenter != null) {
            presenter.attach(getContext());
        }
        addViewAction();
        onAfterCreate(savedInstanceState);
        return rootView;
    }

    public void setContentView(int layoutId) {
        // attachToRoot is true, so the layout becomes a child of the root; calling this twice
        // stacks both layouts inside the FrameLayout.
        LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) rootView, true);
    }

    public <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public BasePresenter getPresenter() {
        return null;
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void addViewAction() {
    }

    public void onAfterCreate(Bundle savedInstanceState) {
    }

    /**
     * The activity hands its results to the fragment once it registers here.
     */
    public void onRegisterActivityResult(SimpleCoreActivity activity) {
    }

    public void onFirstLoad() {
    }

    public void onFragmentVisibleChange(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a fragment shown directly, e.g. added unhidden: onResume → visible(true) →
        // onFirstLoad. Once loaded, resuming triggers nothing here.
        if (!isHidden() && !loaded) {
            visible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips hints that arrive before onCreateView; the onResume path then does the first load.
        if (rootView != null) {
            visible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visible(!hidden);
    }

    /**
     * Trace: visible(false) before loading goes to onFragmentVisibleChange(false); then
     * visible(true) sets loaded and calls onFirstLoad; any visible(true) after that goes to
     * onFragmentVisibleChange(true).
     */
    private void visible(boolean visible) {
        if (visible && !loaded) {
            loaded = true;
            onFirstLoad();
        } else {
            onFragmentVisibleChange(visible);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the framework's own onDestroy.
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public String getResString(int resId) {
        return getResources().getString(resId);
    }

    private CoreActivity host() {
        // Null when detached or hosted by another activity type; each delegate checks it first and
        // then calls it again.
        return getActivity() instanceof CoreActivity ? (CoreActivity) getActivity() : null;
    }

    @Override
    public void showToast(String msg) {
        if (host() != null) host().showToast(msg);
    }

    @Override
    public void showProgress() {
        if (host() != null) host().showProgress();
    }

    @Override
    public void showProgress(int msgId, boolean cancelable, boolean canceledOnTouchOutside) {
        if (host() != null) host().showProgress(msgId, cancelable, canceledOnTouchOutside);
    }

    @Override
    public void hideProgress() {
        if (host() != null) host().hideProgress();
    }

    @Override
    public void requestDataFinish() {
        // Finishing a request only hides the progress indicator.
        hideProgress();
    }

    @Override
    public void requestDataFail(String msg) {
        if (host() != null) host().requestDataFail(msg);
    }

    @Override
    public void netUnable() {
        if (host() != null) host().netUnable();
    }

    @Override
    public void netUnablePrompt() {
        if (host() != null) host().netUnablePrompt();
    }
}
