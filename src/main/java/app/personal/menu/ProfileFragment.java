package app.personal.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.auth.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

import app.dialog.InputDialog;

import listener.ClickListener;

/**
 * Profile tab showing avatar, nickname, VIP row and the menu list from ProfilePresenter.
 */
public class ProfileFragment extends BaseFragment implements PersonalMenuView {
    public ProfilePresenter presenter;
    public ImageLoaderPresenter imageLoader;
    public PersonalMenuAdapter menuAdapter;
    public AnsenImageView avatarView;
    public RecyclerView menuList;

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // Uses presenter from getPresenter and menuList from onCreateContent, so both must already
        // be set.
        menuAdapter = new PersonalMenuAdapter(presenter);
        menuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        menuList.setAdapter(menuAdapter);
        checkLoginState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Menus and user info reload on every resume and on every visible change, so both paths
        // can request them.
        presenter.loadMenus();
        presenter.loadUserInfo();
    }

    public final void checkLoginState() {
        // Only the logged-out state is drawn here; the logged-in view comes from loadUserInfo.
        if (!presenter.isLoggedIn()) {
            showLoggedOut();
        }
    }

    @Override
    public void onShareLocationChanged(SwitchButton button, boolean shareLocation) {
        if (menuAdapter != null) {
            // Called when a share-location update was not applied, so the adapter can set the
            // switch back.
            menuAdapter.revertSwitch(button, shareLocation);
        }
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.tv_nickname, clickListener);
        setViewClickListener(R.id.iv_avatar, clickListener);
        setViewClickListener(R.id.tv_open_vip, clickListener);

    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            presenter.loadMenus();
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity sourceActivity) {
        sourceActivity.registerActivityResult(this);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ProfilePresenter(this);
        }
        // Created with the presenter, so showLoggedOut and showUserInfo can use it.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_person_auth);
        super.onCreateContent(savedInstanceState);
        // Registered here for integer events and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        avatarView = findViewById(R.id.iv_avatar);
        TextView openVipView = findViewById(R.id.tv_open_vip);
        menuList = findViewById(R.id.rv_menus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        // Only event 8 triggers a login check, and only once the presenter exists.
        if (event == 8) {
            if (presenter != null) {
                checkLoginState();
            }
        }
    }

    public void showLoggedOut() {
        setText(R.id.tv_nickname, "立即登录");
        setText(R.id.tv_login_state, "");
        // Clears any earlier avatar back to the default image.
        imageLoader.loadResource(R.mipmap.icon_default_avatar, avatarView);
        setVisibility(R.id.rl_vip, false);
    }

    @Override
    public void showUserInfo(User user) {
        // loadUserInfo passes null when logged out; nothing on screen changes then.
        if (user == null) {
            return;
        }
        imageLoader.loadWithError(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        setText(R.id.tv_nickname, user.getShowName());
        setText(R.id.tv_login_state, "已登录");
        setText(R.id.tv_vip_time, user.getVip_expired_at_text());
        setVisibility(R.id.rl_vip, user.isVip());
    }

    @Override
    public void refreshView() {
        setText(R.id.tv_login_state, presenter.isLoggedIn() ? "已登录" : "");
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public InputDialog.InputCallback nicknameCallback = new InputDialog.InputCallback() {
        @Override
        public void onConfirm(String content) {
            setText(R.id.tv_nickname, content);
            // The local user changes before the server replies, so the new name shows even if the
            // update fails.
            presenter.getUser2().setNickname(content);
            presenter.updateNickname(content);

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the picture selector
        if (requestCode == PictureSelectUtil.REQUEST_AVATAR) {
            // Each selected item is handled; with several, every one is uploaded and the last
            // stays on screen.
            for (LocalMedia media : PictureSelectUtil.getSelectResult(data)) {
                String path = media.getPath();
                // A non-empty d() value is used instead of l().
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();
                }
                imageLoader.loadBlur(path, avatarView);
                // The local path is stored before the upload finishes.
                presenter.getUser2().setAvatar_url(path);
                presenter.uploadAvatar(path);
                MLog.i("kestrel", "图片路径:" + path);
            }
        }
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.tv_nickname) {
                // Every action here goes ahead only when checkLogin returns true.
                if (presenter.checkLogin()) {
                    new InputDialog(getActivity(), "设置昵称", "", nicknameCallback).show();
                }
            } else if (view.getId() == R.id.iv_avatar) {
                if (presenter.checkLogin()) {
                    PictureSelectUtil.selectAvatar();
                }
            } else if (view.getId() == R.id.tv_open_vip && presenter.checkLogin()) {
                presenter.getPresenterView().openUrl("url://m/products/vip", true);
            }
        }
    };
}
