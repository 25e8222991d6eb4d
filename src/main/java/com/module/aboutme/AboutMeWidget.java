/*
 * An about screen built on BaseWidget. onCreateContent loads the layout and fills the version line
 * from the app configuration's version name. addViewAction points both policy rows at one shared
 * click listener, which tells the rows apart by view id and asks the protocol API to open the
 * matching text.
 */
package com.module.aboutme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.bravatro.assemble.R;

import app.api.ApiFacade;
import listener.ClickListener;

/**
 * About us: the app's name and version, and the user agreement and privacy policy shipped with
 * the app.
 */
public class AboutMeWidget extends BaseWidget {
    /** openUserPolicy's types: "1" is the user agreement, any other the privacy policy. */
    private static final int USER_AGREEMENT = 1;
    private static final int PRIVACY_POLICY = 2;

    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // Clicks on any other id do nothing.
            if (v.getId() == R.id.rl_user_agreement) {
                ApiFacade.getProtocolInfo().openUserPolicy(USER_AGREEMENT);
            } else if (v.getId() == R.id.rl_privacy_policy) {
                ApiFacade.getProtocolInfo().openUserPolicy(PRIVACY_POLICY);
            }
        }
    };

    public AboutMeWidget(Context context) {
        super(context);
    }

    public AboutMeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutMeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_about_me);
        // The version name is substituted into the about_version format string.
        setText(R.id.tv_version, getString(R.string.about_version, RuntimeData.getInstance().getAppConfig().version_name));
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.rl_user_agreement, clickListener);
        setViewOnClick(R.id.rl_privacy_policy, clickListener);
    }
}
