/*
 * Hosts the invite-family screen and keeps the started InviteFamilyMemberWidget in a public field,
 * which stays null until onCreateWidget runs.
 */
package com.bravatro.assemble.activitya;

import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.widget.CoreWidget;
import com.bravatro.assemble.R;
import com.dordabex.auth.family.invite.InviteFamilyMemberWidget;

public class InviteFamilyMemberActivity extends BaseActivity{
 public InviteFamilyMemberWidget widget;

    @Override
    public void addViewAction() {
        setTitle("邀请家人");
        // finishListener is a field initializer, so it is already set when the constructor
        // finishes. Unlike most screens here, this one keeps the default title colors and uses a
        // black back icon.
        setLeftPic(R.mipmap.icon_back_black,finishListener);

    }
    public ClickListener finishListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            finish();
        }
    };
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className = "InviteFamilyMemberActivity";
        setContentView(R.layout.activity_invite_family_member);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    public CoreWidget onCreateWidget() {
        widget = findViewById(R.id.widget);
        widget.start(this);
        return widget;
    }
}
