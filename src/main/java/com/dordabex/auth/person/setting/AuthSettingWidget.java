/*
 * Runs an account settings screen where the user picks an avatar, edits a name, opens logoff and
 * sees the phone number. onCreateContent inflates the layout and finds the name field and avatar
 * image, and addViewAction wires the avatar and logoff rows to one shared listener. Tapping the
 * avatar starts picture selection, and the result returns through onActivityResult, where each
 * picked image is shown blurred and uploaded by the presenter. The presenter is created lazily in
 * getPresenter and is then used directly by the other methods. A back press notifies the callback
 * registered through setCallback.
 */
package com.dordabex.auth.person.setting;

import authsetting.AuthSettingPresenter;
import authsetting.AuthSettingView;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.auth.R;

import java.util.List;

import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

public class AuthSettingWidget
        extends BaseWidget
        implements AuthSettingView {

    public EditText nameInput;
    public ImageView avatarView;
    public ImageLoaderPresenter avatarLoader;
    public AuthSettingPresenter presenter;
    public SettingCallback callback;
    /**
     * Both id checks are separate ifs, not else-if, so the listener tests every branch; a view
     * whose id matches neither does nothing.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.iv_avatar) {
                PictureSelectUtil.selectAvatar();
            }
            if (v.getId() == R.id.rl_logoff) {
                presenter.getPresenterView().openLogoff();
            }
        }
    };

    public AuthSettingWidget(Context context) {
        super(context);
    }

    public AuthSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.iv_avatar, clickListener);
        setViewOnClick(R.id.rl_logoff, clickListener);
    }

    /**
     * Creates the presenter once, bound to this widget as its AuthSettingView, and returns the
     * same instance afterwards; clickListener, submitName, onActivityResult and onAfterCreate read
     * the field directly, so they need this to have run first.
     */
    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new AuthSettingPresenter(this);
        }
        return presenter;
    }

    /**
     * Sends the field's current text to the presenter unchanged, including empty text, with no
     * trimming or check here.
     */
    public void submitName(){
        presenter.updateName(nameInput.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // Without a callback from setCallback a back press does nothing here; otherwise the owner
        // is told settings may have changed.
        if (callback == null)
            return;
        callback.onSettingChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 头像选择返回
        if (requestCode == PictureSelectUtil.REQUEST_AVATAR) {
            List<LocalMedia> selectedAvatars = PictureSelectUtil.getSelectResult(data);
            // Every selected item is handled in turn, so if several come back, each is loaded into
            // the same avatarView and uploaded, and the last one stays on screen.
            for (LocalMedia localMedia : selectedAvatars) {
                String path = localMedia.getRealPath();
                // The compressed file is used when there is one; otherwise the picked file.
                if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                    path = localMedia.getCompressPath();
                }
                // The blurred preview is shown from the local path in the same step as the upload
                // request, not after an upload result.
                avatarLoader.loadBlur(path, avatarView);
                presenter.uploadAvatar(path);
                MLog.i("alex", "图片路径:"+path);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // An empty or null mobile leaves tv_phone as the layout has it; a mobile of "123" shows
        // "手机号  123" with two spaces.
        String mobile = presenter.getUser2().getMobile();
        if (!TextUtils.isEmpty(mobile)){
            setText(R.id.tv_phone, String.format("手机号  %s", mobile));
        }
    }

    @Override
    public void onCreateContent(){
        loadLayout(R.layout.widget_setting_auth);
        avatarLoader = new ImageLoaderPresenter(-1);
        // These lookups come after loadLayout, which supplies the views they are found in.
        nameInput = findViewById(R.id.et_name);
        avatarView = findViewById(R.id.iv_avatar);
    }

    public void setCallback(SettingCallback callback) {
        this.callback = callback;
    }

    /**
     * Single hook, called only from onBackPressed.
     */
    public interface SettingCallback{
        void onSettingChanged();
    }
}
