/*
 * Shows the signed-in user's profile and lets the user change the avatar, the nickname and
 * location sharing. getPresenter creates both the presenter and the image loader. onAfterCreate
 * reads the presenter's cached user through both of them, so getPresenter must run before
 * onAfterCreate. Taps start either picture selection, whose result comes back through
 * onActivityResult, or a nickname input dialog. Switch toggles go to the presenter, and
 * presenter-driven switch updates come back through updateShareLocation.
 */
package com.module.personinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import app.dialog.InputDialog;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

import listener.ClickListener;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import personinfo.PersonInfoPresenter;
import personinfo.PersonInfoView;

public class PersonInfoWidget extends BaseWidget implements PersonInfoView {
    private PersonInfoPresenter presenter;
    private SwitchButton shareLocationSwitch;
    private ImageLoaderPresenter imageLoader;
    private AnsenImageView avatarView;
    /**
     * One listener serves both tappable views and branches on the view id. The avatar path
     * finishes later in onActivityResult, and the nickname path finishes in nicknameCallback.
     */
    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_avatar) {
                PictureSelectUtil.selectAvatar();
            } else if (v.getId() == R.id.rl_nickname) {
                // The dialog opens with an empty default text. Confirming it calls
                // nicknameCallback.
                InputDialog inputDialog = new InputDialog(getActivity(), "设置昵称", "", nicknameCallback);
                inputDialog.show();
            }

        }
    };


    /**
     * The nickname appears in both tv_nickname and tv_name, so both are updated locally before the
     * "nickname" field is sent to the presenter.
     */
    private InputDialog.InputCallback nicknameCallback = new InputDialog.InputCallback() {
        @Override
        public void onConfirm(String content) {
            setText(R.id.tv_nickname, content);
            setText(R.id.tv_name, content);
            presenter.updateUserInfo("nickname", content);
        }
    };

    /**
     * Every user toggle goes straight to the presenter with the new checked state.
     */
    private CompoundButton.OnCheckedChangeListener shareLocationListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            presenter.setShareLocation(isChecked);
        }
    };

    public PersonInfoWidget(Context context) {
        super(context);
    }

    public PersonInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void updateShareLocation(boolean shareLocation) {
        // The no-event setter keeps shareLocationListener from firing, so a value pushed by the
        // presenter is not sent back to setShareLocation.
        shareLocationSwitch.setCheckedImmediatelyNoEvent(shareLocation);
    }

    @Override
    public void addViewAction() {
        shareLocationSwitch.setOnCheckedChangeListener(shareLocationListener);
        setViewOnClick(R.id.iv_avatar, clickListener);
        setViewOnClick(R.id.rl_nickname, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        // Both objects are created lazily on the first call. onAfterCreate and onActivityResult
        // use imageLoader without a null check, so they rely on this method having run first.
        if (presenter == null) {
            presenter = new PersonInfoPresenter(this);
        }
        if (imageLoader == null) {
            // This default avatar image is the placeholder the loader uses.
            imageLoader = new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
        }
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the avatar request code is handled, and every other request code is ignored.
        switch (requestCode) {
            case PictureSelectUtil.REQUEST_AVATAR:
                // Each selected item is shown, stored on the cached user and uploaded in turn. If
                // several are picked, the last one ends up as the user's avatar_url.
                List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
                for (LocalMedia media : images) {
                    String imgUrl = media.getRealPath();
                    // A non-empty compressed path takes precedence over the picked file.
                    if (!TextUtils.isEmpty(media.getCompressPath())) {
                        imgUrl = media.getCompressPath();
                    }
                    imageLoader.loadBlur(imgUrl, avatarView);
                    // The cached user is updated before the upload, so onAfterCreate shows the new
                    // path even if the upload has not finished yet.
                    presenter.getUser2().setAvatar_url(imgUrl);
                    presenter.uploadAvatar(imgUrl);
                    MLog.i("dev", "图片路径:" + imgUrl);
                }
                break;
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_person_info);
        shareLocationSwitch = findViewById(R.id.sb_share_location);
        avatarView = findViewById(R.id.iv_avatar);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The view is filled from the presenter's cached user rather than from a fresh request.
        User user = presenter.getUser2();
        setText(R.id.tv_name, user.getNickname());
        setText(R.id.tv_nickname, user.getNickname());
        setText(R.id.tv_mobile, user.getMobile());
        imageLoader.loadSilently(user.getAvatar_url(), avatarView);
        // share_location is an int, and only the value 1 turns the switch on. The no-event setter
        // avoids sending this initial state back to the presenter.
        shareLocationSwitch.setCheckedImmediatelyNoEvent(user.getShare_location() == 1);
    }
}
