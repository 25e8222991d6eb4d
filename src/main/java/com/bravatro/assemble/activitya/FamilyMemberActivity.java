/*
 * Shows the family member management screen: the title bar gets its text, white-on-blue colors and
 * a back arrow that closes the activity. The layout is inflated, and the FamilyMemberWidget found
 * in it is started with this activity and handed back as the screen's CoreWidget.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.family.manager.FamilyMemberWidget;
import com.bravatro.assemble.R;

/**
 *  家庭成员
 */
public class FamilyMemberActivity extends BaseActivity {
    @Override
    public void addViewAction() {
        super.addViewAction();
        setTitle("家庭成员管理");
        setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitleTextColor(0xFFFFFFFF);
        setTitleBackgroundColor(0xFF396DE6);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className="FamilyMemberActivity";
        setContentView(R.layout.activity_family_member);
        // The layout is set before the base class runs, since findViewById in onCreateWidget
        // returns null until activity_family_member is inflated.
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        FamilyMemberWidget familyMemberWidget = findViewById(R.id.widget);
        familyMemberWidget.start(this);
        return familyMemberWidget;
    }


}
