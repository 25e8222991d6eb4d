/*
 * Help screen with two rows: one shows the onboarding guide dialog, the other asks the presenter's
 * view to open account logoff. The dialog is built on the first tap and then kept, so later taps
 * show the same instance. The presenter is created lazily in getPresenter, and the click listener
 * reads the field directly.
 */
package com.dordabex.auth.helpful;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.module.auth.R;

import help.HelpfulPresenter;
import help.HelpfulView;

import app.presenter2.BasePresenter;

public class HelpfulWidget extends BaseWidget implements HelpfulView {

    public HelpfulPresenter presenter;

    /**
     * Kept between taps, so a reopened guide shows the page it was on when last dismissed, since
     * nothing resets the pager.
     */
    public HelpfulDialog dialog;

    public HelpfulWidget(@NonNull Context context) {
        super(context);
    }

    public HelpfulWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpfulWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_helpful);
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void addViewAction() {
        // Both rows share one listener, which tells them apart by view id.
        setViewOnClick(R.id.acl_root_use_help, clickListener);
        setViewOnClick(R.id.acl_root_logoff, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new HelpfulPresenter(this);
        return presenter;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.acl_root_use_help) {
                if (dialog == null) {
                    // The activity serves as the dialog's context, since a dialog window needs an
                    // activity's window token to be shown.
                    dialog = new HelpfulDialog(getActivity());
                }
                dialog.show();
            } else if (view.getId() == R.id.acl_root_logoff) {
                // Logoff navigation goes through the presenter's view rather than being handled in
                // the widget.
                presenter.getPresenterView().openLogoff();
            }
        }
    };
}
