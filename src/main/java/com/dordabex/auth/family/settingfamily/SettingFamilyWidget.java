/*
 * Family settings screen with five tappable rows: family info, emergency contacts, member
 * management, invitations and leaving the family. addViewAction binds all five rows to one
 * listener. That listener switches on the view id and asks the presenter's view to open the
 * matching screen. The emergency-contact row first checks the presenter's VIP flag and otherwise
 * opens a products page. The presenter is created lazily in getPresenter, and the listener reads
 * the field directly.
 */
package com.dordabex.auth.family.settingfamily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.module.auth.R;

import setting.SettingFamilyView;
import setting.SettingFamilyPresenter;

import app.presenter2.ImageLoaderPresenter;
import app.presenter2.BasePresenter;

public class SettingFamilyWidget extends BaseWidget implements SettingFamilyView {

    public SettingFamilyPresenter presenter;

    public SettingFamilyWidget(@NonNull Context context) {
        super(context);
    }

    public SettingFamilyWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingFamilyWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_setting_family);
        ImageLoaderPresenter imageLoaderPresenter = new ImageLoaderPresenter(-1);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    @Override
    public void addViewAction() {
        // Each row id here must also have a branch in clickListener; an id bound here without a
        // branch is silently ignored on tap.
        setViewOnClick(R.id.rl_family_info, clickListener);
        setViewOnClick(R.id.rl_emerge_person, clickListener);
        setViewOnClick(R.id.rl_family_manager, clickListener);
        setViewOnClick(R.id.rl_family_invite, clickListener);
        setViewOnClick(R.id.rl_exit_family, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter once and returns the same instance on every later call.
        if (presenter == null)
            presenter = new SettingFamilyPresenter(this);
        return presenter;
    }


    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            // Ids are compared in an if/else chain, so only the first matching branch runs.
            int id = view.getId();
            if (id == R.id.rl_family_info) {
                // Navigation goes through the presenter's view rather than this widget, so the
                // presenter controls where each row leads.
                presenter.getPresenterView().openCreateFamily();
            } else if (id == R.id.rl_emerge_person) {
                // Emergency contacts are a VIP feature; others are sent to the VIP products page
                if (presenter.isVip()) {
                    presenter.getPresenterView().openEmergencySetting();
                } else {
                    // Non-VIP users get a products page opened by URL instead of the emergency
                    // settings screen.
                    presenter.getPresenterView().openUrl("url://m/products/vip", true);
                }
            } else if (id == R.id.rl_family_manager) {
                presenter.getPresenterView().openFamilyMember();
            } else if (id == R.id.rl_family_invite) {
                presenter.getPresenterView().openInviteFamilyMember();
            } else if (id == R.id.rl_exit_family) {
                presenter.getPresenterView().openExitFamily();
            }
        }
    };

}
