/*
 * Shows a family's avatar and invite code and lets the user copy the code. onCreateContent reads
 * the family from the navigator's stored value under "family_info". If that family is missing or
 * has no invite code, the screen finishes at once, and onAfterCreate repeats the same check before
 * touching any views. getPresenter also builds the image loader used to show the avatar.
 */
package com.dordabex.auth.family.invite;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.FamilyP;
import com.app.util.StringUtil;
import com.module.auth.R;

import invitefamily.InviteFamilyView;
import invitefamily.InviteFamilyPresenter;

import app.presenter2.ImageLoaderPresenter;
import app.presenter2.BasePresenter;

import app.api.ApiRegistry;
import util.ClipboardUtil;

public class InviteFamilyMemberWidget extends BaseWidget implements InviteFamilyView  {
    public FamilyP family;
    public InviteFamilyPresenter presenter;
    public ImageLoaderPresenter imageLoader;
    public ImageView avatarView;

    public InviteFamilyMemberWidget(Context context) {
        super(context);
    }

    public InviteFamilyMemberWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InviteFamilyMemberWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_invite_family_member);
        family = (FamilyP)ApiRegistry.getNavigator().getStoredValue("family_info",false);
        if(family==null||TextUtils.isEmpty(family.getInvite_code())){
            finish();
            // Returning here leaves avatarView null, which is why onAfterCreate has to check the
            // same condition again.
            return;
        }
        avatarView = findViewById(R.id.iv_avatar);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        if (family == null || TextUtils.isEmpty(family.getInvite_code())) return;
        imageLoader.loadWithPlaceholder(family.getAvatar_url(),avatarView,R.mipmap.icon_invite_family_avatar);
        // Each character of the code is passed to StringUtil.join with four spaces as the
        // separator, so the code is shown spread out.
        setText(R.id.tv_family_invite, StringUtil.join("    ",family.getInvite_code().toCharArray()));
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new InviteFamilyPresenter(this);
        }
        // A new loader is created on every call, while the presenter is kept once it has been
        // made.
        imageLoader = new ImageLoaderPresenter();
        return presenter;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_copy, copyListener);
    }

    public ClickListener copyListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int i = view.getId();
            if (i == R.id.tv_copy) {
               // The code is checked again at copy time, so an empty code never reaches the
               // clipboard.
               if(TextUtils.isEmpty(family.getInvite_code())){
                   showToast("邀请码不能为空！");
                   return;
               }
                ClipboardUtil.copy(family.getInvite_code());
                showToast(R.string.copy_success);
            }
        }
    };

}
