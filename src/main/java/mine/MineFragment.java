/*
 * The profile tab screen shows the user's avatar, phone, nickname and vip state, a vertical menu
 * list and a horizontal coupon list, all fed by MinePresenter. getPresenter creates the presenter
 * and image loader on first call, and the rest of the class uses both without null checks.
 * onAfterCreate attaches both adapters to that presenter and shows the logged-out header when
 * needed. Becoming visible, or resuming on the mine tab, reloads menus and user; hiding or pausing
 * cancels the coupon timers. Header taps require login, then edit the nickname, pick an avatar,
 * open the vip page or open settings.
 */
package mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseFragment;
import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.StatusBarHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.person.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import app.dialog.InputDialog;
import listener.ClickListener;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;

public class MineFragment extends BaseFragment implements MineView {

    public AnsenImageView avatarView;
    public TextView vipView;
    public RecyclerView menuList;
    public MinePresenter presenter;
    public MenuAdapter menuAdapter;
    public CouponAdapter voucherAdapter;
    public RecyclerView voucherList;
    public FrameLayout rootLayout;

    public ImageLoaderPresenter imageLoader;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_person);
        super.onCreateContent(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().register(this);

        avatarView = findViewById(R.id.iv_avatar);
        vipView = findViewById(R.id.tv_open_vip);
        menuList = findViewById(R.id.rv_menus);
        rootLayout = findViewById(R.id.root);
        voucherList = findViewById(R.id.rv_voucher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer msgCode) {
        // An integer event of 8 rechecks login state. The null check skips events that arrive
        // before getPresenter has created the presenter.
        if (msgCode == 8 && null != presenter) {
            refreshLoginState();
        }
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.tv_phone, clickListener);
        setViewClickListener(R.id.tv_nickname, clickListener);
        setViewClickListener(R.id.iv_avatar, clickListener);
        setViewClickListener(R.id.tv_open_vip, clickListener);
        setViewClickListener(R.id.iv_setting, clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // Tapping the phone or the nickname opens the same nickname dialog.
            if (v.getId() == R.id.tv_phone
                    || v.getId() == R.id.tv_nickname) {
                if (presenter.checkLogin()) {
                    new InputDialog(getActivity(), "设置昵称", "", nicknameListener).show();
                }
            } else if (v.getId() == R.id.iv_avatar) {
                if (presenter.checkLogin()) {
                    PictureSelectUtil.selectAvatar();
                }
            } else if (v.getId() == R.id.tv_open_vip) {
                if (presenter.checkLogin()) {
                    presenter.getPresenterView().openUrl("url://m/products/vip", true);
                }
            } else if (v.getId() == R.id.iv_setting) {
                if (presenter.checkLogin()) {
                    presenter.getPresenterView().openSetting();
                }
            }
        }
    };

    public InputDialog.InputCallback nicknameListener = new InputDialog.InputCallback() {
        @Override
        public void onConfirm(String s) {
            // The screen and the cached user are updated before the request is sent. The save
            // response only produces a toast, so the new nickname stays displayed even if the save
            // fails.
            setText(R.id.tv_nickname, s);
            presenter.getUser2().setNickname(s);
            presenter.updateNickname(s);
        }
    };

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        // Applies the same status bar setup used when the fragment becomes visible.
        StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT, true);
        StatusBarHelper.setStatusBarTextMode(getActivity(), false);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            StatusBarHelper.setStatusBarColor(activity, Color.TRANSPARENT, true);
            StatusBarHelper.setStatusBarTextMode(getActivity(), false);

            presenter.refreshUser();
            presenter.loadMenus();
        } else {
            // Hiding switches to a white status bar, the reverse of the visible case.
            StatusBarHelper.setStatusBarColor(activity, Color.WHITE, false);
            StatusBarHelper.setStatusBarTextMode(getActivity(), true);

            // Timers are restarted by onBindViewHolder when coupon rows bind again.
            if (voucherAdapter != null) {
                // 取消所有倒计时
                voucherAdapter.cancelTimers();
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Both objects are created once and reused on later calls.
        if (presenter == null) {
            presenter = new MinePresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(R.mipmap.icon_default_avatar);
        }
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when checkMainSelectTab reports the "mine" tab, so resuming while another
        // tab is shown fetches nothing.
        if (checkMainSelectTab("mine")) {
            // 重新拉取菜单
            presenter.loadMenus();
            presenter.refreshUser();
        }
    }

    @Override
    public void showUser(User user) {
        // Null comes from the presenter when logged out. Only the coupon list is hidden; the
        // header keeps the text set by showLoggedOut.
        if (user == null) {
            setVisibility(voucherList, View.GONE);
            return;
        }
        imageLoader.loadWithError(user.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        setText(R.id.tv_phone, user.getMobile());
        setText(R.id.tv_nickname, TextUtils.isEmpty(user.getNickname()) ? "点击昵称可设置自定义昵称" : user.getNickname());
        setText(R.id.tv_vip_status, user.isVip() ? R.string.vip_already_open : R.string.vip_no_open);
        setText(R.id.tv_vip_duration, user.getVip_expired_at_text());
        vipView.setSelected(user.isVip());

        // The list is shown whenever the presenter holds a coupon list, even an empty one. The
        // background is white for no coupons and the tinted color otherwise.
        setVisibility(voucherList, presenter.getCoupons() != null);
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(Color.parseColor(presenter.getCoupons() == null || presenter.getCoupons().isEmpty()
                    ? "#ffffff" : "#F7FAFF"));
        }
        if (voucherAdapter != null) {
            // The presenter may have replaced its coupon list, so every row is rebound.
            voucherAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMenuUpdated() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);

        // 设置菜单列表
        menuAdapter = new MenuAdapter(presenter);
        // Both adapters hold the presenter and read its lists on every bind.
        menuList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        menuList.setAdapter(menuAdapter);

        // 设置优惠券列表
        voucherAdapter = new CouponAdapter(presenter);
        voucherList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        voucherList.setAdapter(voucherAdapter);

        // Only the logged-out state is drawn here. The logged-in header is filled by showUser once
        // refreshUser's request returns.
        refreshLoginState();
    }

    public final void refreshLoginState() {
        if (!presenter.isLoggedIn()) {
            showLoggedOut();
        }
    }

    public void showLoggedOut() {
        setText(R.id.tv_phone, "登录探索「黑科技」");
        setText(R.id.tv_nickname, "立即登录");
        imageLoader.loadResource(R.mipmap.icon_default_avatar, avatarView);
        setText(R.id.tv_vip_status, R.string.vip_no_open);
        setText(R.id.tv_vip_duration, "解锁使用更多黑科技功能");
        vipView.setSelected(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (voucherAdapter != null) {
            // Pausing also stops every coupon timer, matching the hidden case in
            // onFragmentVisibleChange.
            voucherAdapter.cancelTimers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PictureSelectUtil.REQUEST_AVATAR) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            // Each selected item prefers its compressed path over the original. The avatar view,
            // cached user and upload are each updated per item, so the last item ends up
            // displayed.
            for (LocalMedia media : selectList) {
                String uploadPath = media.getPath();
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    uploadPath = media.getCompressPath();
                }
                // A blurred local preview is shown while the upload runs.
                imageLoader.loadBlur(uploadPath, avatarView);
                presenter.getUser2().setAvatar_url(uploadPath);
                presenter.uploadAvatar(uploadPath);
                MLog.i("jordan", "图片路径:" + uploadPath);
            }
        }
    }

    @Override
    public void onRegisterActivityResult(SimpleCoreActivity hostActivity) {
        // Registers this fragment with the host activity so that onActivityResult receives the
        // avatar picker's result.
        hostActivity.registerActivityResult(this);
    }
}
