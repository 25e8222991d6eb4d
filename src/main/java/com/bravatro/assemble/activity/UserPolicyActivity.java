/*
 * Shows either the user agreement or the privacy policy, read from asset files and rendered as
 * HTML. The screen has no presenter and offers a back icon.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.presenter2.BasePresenter;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.util.Util;
import com.bravatro.assemble.R;

public class UserPolicyActivity extends BaseActivity {
    public TextView contentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both settings are applied before super.onCreate, so they already hold while the base
        // creation runs.
        isLazyRuntimeData = false;
        setNeedStatistical(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_policy);
        super.onCreateContent(savedInstanceState);
        contentText = findViewById(R.id.tv_content);
        String content = "";
        // A parameter of "1" selects the agreement. Any other value, including null (which
        // TextUtils.equals handles), selects the privacy policy.
        if (TextUtils.equals(getParamStr(), "1")) {
            setTitle("用户协议");
            content = Util.getFromAssets(this, "agreement.txt");
        } else {
            setTitle("隐私协议");
            content = Util.getFromAssets(this, "privacy.txt");
        }
        // A missing or empty asset shows the placeholder text instead of a blank page.
        if (TextUtils.isEmpty(content)) {
            content = "未配置";
        }
        // The "%s" format returns content unchanged. Html.fromHtml then parses it as markup, so
        // plain newlines in the asset are treated as whitespace.
        contentText.setText(Html.fromHtml(String.format("%s", content)));
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, new ClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }
}
