/*
 * Screen for adding a friend by phone number. Typing exactly 11 characters starts a search. Users
 * the presenter finds are cached by mobile number and shown in the add container, and currentUser
 * holds the user on display. The operation button then acts on that user's following value: it
 * shares an invite, sends a request, or opens the track view. Actions that need auth info first
 * ask the presenter for it and return. onCreateContent reads presenter, so getPresenter must
 * already have created it, and it must run before addViewAction or any search, because it finds
 * the views and creates the cache.
 */
package com.brivono.addfriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import listener.ClickListener;

import addfriend.AddFriendPresenter;
import addfriend.AddFriendView;

import com.braletia.shape.AnsenConstraintLayout;
import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Contact;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.module.careperson.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionCallback;
import permission.PermissionInfo;
import permission.PermissionManager;

import app.presenter2.BasePresenter;

public class AddFriendWidget extends BaseWidget implements AddFriendView {

    public AddFriendPresenter presenter;
    public TextView phoneText;
    public EditText phoneInput;
    public TextView operationButton;
    public TextView searchTipView;
    public SVGAImageView guideVideo;

    /**
     * Found users keyed by their mobile number; created in onCreateContent and filled by
     * onUserFound, so sendFriendRequest can find the user for the displayed number.
     */
    public Map<String, User> usersByPhone;
    /**
     * The user shown in the add container, or null when none is shown; cleared on resume and
     * whenever the input is not 11 characters long.
     */
    public User currentUser;
    public AnsenConstraintLayout addContainer;
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();

            if (id == R.id.tv_operation) {
                handleFollowingAction();
            } else if (id == R.id.tv_find_location) {
                // Location finding needs auth info; when it is missing, the action name goes to
                // requestAuthInfo and handling stops here.
                if (presenter.getAuthInfo() == null) {
                    presenter.requestAuthInfo("find_friend");
                    return;
                }

                handleAction("find_friend");
            } else if (id == R.id.acl_wechat_container) {

                // Sharing follows the same rule: with no auth info, it is requested under the name
                // "wechat" and nothing else happens.
                if (presenter.getAuthInfo() == null) {
                    presenter.requestAuthInfo("wechat");
                    return;
                }

                handleAction("wechat");
            } else if (id == R.id.acl_contacts_container) {
                // 通讯录
                requestContactsPermission();
            }
        }
    };
    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only an input of exactly 11 characters searches. Any other length, including an
            // empty field, clears the user and hides the result; for example, deleting one digit
            // from an 11-digit number leaves 10 and hides it.
            if (!TextUtils.isEmpty(s) && s.length() == 11) {
                searchByPhone();
                return;
            }

            currentUser = null;
            setVisibility(addContainer, View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public AddFriendWidget(Context context) {
        super(context);
    }

    public AddFriendWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AddFriendWidget(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch inside the operation button's visible rectangle also runs the following action;
        // the event is still passed to the superclass afterwards.
        if (operationButton != null) {
            Rect rect = new Rect();
            operationButton.getGlobalVisibleRect(rect);

            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                handleFollowingAction();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public BasePresenter getPresenter() {
        // Creates the presenter on the first call and returns the same one afterwards.
        if (presenter == null)
            presenter = new AddFriendPresenter(this);

        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 30 with RESULT_OK carries the chosen Contact under "contact". An empty
        // phone ends handling. Otherwise spaces are stripped, so "138 0000 0000" becomes
        // "13800000000", and setting that text fires the watcher's search because it has 11
        // characters.
        if (resultCode == Activity.RESULT_OK && requestCode == 30) {
            Contact contactInfo = (Contact) data.getSerializableExtra("contact");
            if (TextUtils.isEmpty(contactInfo.getPhone()))
                return;

            presenter.setContact(contactInfo);
            String phone = contactInfo.getPhone().replace(" ", "");
            phoneInput.setText(phone);
            moveCursorToEnd();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The cached "recharge" value is handed to the presenter, and the guide video loads only
        // when guide info exists.
        Recharge cloud = (Recharge) presenter.getCache().getStoredValue("recharge", false);
        presenter.setRecharge(cloud);

        if (presenter.getGuideInfo() != null) {
            guideVideo.loadUrl(presenter.getGuideInfo().getGuide_video_url());
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.layout_add_friend);
        phoneInput = findViewById(R.id.et_phone);
        phoneText = findViewById(R.id.tv_phone);
        addContainer = findViewById(R.id.all_add_container);
        searchTipView = findViewById(R.id.tv_search_tip);
        operationButton = findViewById(R.id.tv_operation);
        if (presenter.getGuideInfo() != null) MLog.i("jordan","视频svga:"+presenter.getGuideInfo().getGuide_video_url());
        guideVideo = findViewById(R.id.svga);
        usersByPhone = new HashMap<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the result and clears currentUser, so a user shown earlier cannot be
        // acted on after returning to this screen.
        setVisibility(addContainer, View.GONE);
        currentUser = null;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_find_location, clickListener);
        setViewOnClick(R.id.tv_operation, clickListener);
        setViewOnClick(R.id.acl_wechat_container, clickListener);
        setViewOnClick(R.id.acl_contacts_container, clickListener);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    @Override
    public void onUserFound(User friend) {
        // A user with an empty mobile number is still shown but is not cached.
        if (friend != null && !TextUtils.isEmpty(friend.getMobile()))
            usersByPhone.put(friend.getMobile(), friend);

        showFoundUser(friend);
    }

    @Override
    public void onApplySent() {
        setText(R.id.tv_operation, "已发送申请");
    }

    /**
     * The friend must not be null, since its fields are read directly. The error reason shows only
     * when it is non-empty. The button gets the selected color only when following is 2, and its
     * label is the user's following text.
     */
    public final void showFoundUser(User friend) {
        currentUser = friend;

        setVisibility(addContainer, View.VISIBLE);
        setText(phoneText, phoneInput.getText().toString());

        if (TextUtils.isEmpty(friend.getError_reason())) {
            setVisibility(searchTipView, View.GONE);
        } else {
            setText(searchTipView, friend.getError_reason());
            setVisibility(searchTipView, View.VISIBLE);
        }

        setTextColor(operationButton, R.color.main_text_color);
        if (friend.getFollowing() == 2)
            setTextColor(operationButton, R.color.main_text_select_color);

        setText(operationButton, friend.getFollowing_text());
    }

    public void sendFriendRequest() {
        // Looks up the user cached under the displayed number; the lookup gives null when that
        // number was never cached.
        if (phoneText == null || TextUtils.isEmpty(phoneText.getText()) || usersByPhone == null)
            return;

        presenter.addFriend(usersByPhone.get(phoneText.getText().toString()));
    }

    public void moveCursorToEnd() {
        if (phoneInput.getText() != null && phoneInput.getText().length() > 0) {
            phoneInput.setSelection(phoneInput.getText().length());
        }
    }

    public final void searchByPhone() {
        if (phoneInput == null) {
            return;
        }
        String phone = phoneInput.getText().toString();

        if (phone.length() == 0) {
            showToast("手机号不能为空");
        } else if (phone.length() == 11) {
            // A cached user is shown at once while the presenter still searches again, so the
            // display refreshes when the new result comes back through onUserFound.
            User user = usersByPhone.get(phone);

            if (user != null) {
                showFoundUser(user);
            }
            presenter.searchUser(phone);
        } else {
            showToast("请输入11位的手机号码");
            setVisibility(addContainer, View.GONE);
        }
    }

    // 请求通讯录权限
    public final void requestContactsPermission() {
        // The contact picker opens only when permission is granted; both denial callbacks do
        // nothing.
        PermissionManager.getInstance().requestContacts(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.getRouter().openSelectContact();
            }

            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> list) {

            }
        }, true);
    }

    // 请求微信分享
    public final void requestWechatShare() {
        // Shows a loading indicator, then asks the host activity, which is cast to BaseActivity,
        // for share info.
        showProgress(R.string.loading, true, false);
        ((BaseActivity) getActivity()).getShareInfo("weixin", "user", "");
    }

    @Override
    public void handleAction(String action) {
        // Every action is dropped when the presenter's login check fails.
        if (!presenter.checkLogin())
            return;

        if (TextUtils.equals("wechat", action)) {
            requestWechatShare();
        } else if (TextUtils.equals("add_friend", action)) {
            sendFriendRequest();
        } else if (TextUtils.equals("find_friend", action)) {
            // With no user shown, find_friend searches the typed number instead.
            if (currentUser == null) {
                searchByPhone();
                return;
            }

            handleFollowingAction();
        } else if (TextUtils.equals("check_friend", action)) {
            presenter.getRouter().openCheckTrack(currentUser);
        }
    }

    public final void handleFollowingAction() {
        if (currentUser == null)
            return;

        // Following -2 shares an invite with the typed number when the presenter allows sharing,
        // -1 sends a friend request, 1 opens the track view if viewing is allowed and otherwise
        // goes through auth info, and 2 opens the track view directly; any other value does
        // nothing.
        if (currentUser.getFollowing() == -2) {
            if (presenter.canShare()) {
                ((BaseActivity) getActivity()).getShareInfo("weixin", "user", getSharePhone(), presenter.getShareExtra());
            }
        } else if (currentUser.getFollowing() == -1) {
            sendFriendRequest();
        } else if (currentUser.getFollowing() == 1) {
            if (presenter.canViewFriend(currentUser.getId())) {
                presenter.getRouter().openCheckTrack(currentUser);
                return;
            }

            if (presenter.getAuthInfo() == null) {
                presenter.requestAuthInfo("check_friend");
                return;
            }

            handleAction("check_friend");
        } else if (currentUser.getFollowing() == 2) {
            presenter.getRouter().openCheckTrack(currentUser);
        }
    }

    public String getSharePhone() {
        // Returns an empty string when the input holds no text.
        if (phoneInput.getText() == null) {
            return "";
        }

        return phoneInput.getText().toString();
    }
}
