/*
 * Routes the app's navigation requests to concrete screens and runs the flows that span several
 * screens: one-tap phone-number login, the WeChat login retry, logout, recharge dialogs and the
 * in-app chat banner. Most methods hand an activity class to the base router's launch helpers,
 * sometimes with a string parameter, a data object or a request code. Objects that do not fit a
 * single string parameter are first put in the shared data cache under fixed keys, where the
 * target screen can read them. Flows that need a host activity look up the current one from
 * RuntimeData when they run, and the two fields keep the last banner and web recharge dialog so a
 * second one is not stacked over a visible one.
 */
package app.navigation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.DeviceInfo;
import com.app.model.protocol.bean.FakeCallConfigs;
import com.app.model.protocol.bean.Fence;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.Util;
import com.app.views.TopTipView;
import com.g.bratanix.cta.ELoginThemeConfig;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.FirstLauncherActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.LogoffActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.OnlineServiceActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;
import com.bravatro.assemble.activitya.CallPoliceActivity;
import com.bravatro.assemble.activitya.AuthCheckTrackActivity;
import com.bravatro.assemble.activitya.AuthSettingActivity;
import com.bravatro.assemble.activitya.AuthSystemNoticeActivity;
import com.bravatro.assemble.activitya.CallSettingListActivity;
import com.bravatro.assemble.activitya.CameraCheckActivity;
import com.bravatro.assemble.activitya.CameraScanActivity;
import com.bravatro.assemble.activitya.CheckListActivity;
import com.bravatro.assemble.activitya.CompassActivity;
import com.bravatro.assemble.activitya.CreateFamilyActivity;
import com.bravatro.assemble.activitya.EmergencyCallingActivity;
import com.bravatro.assemble.activitya.EmergencySettingActivity;
import com.bravatro.assemble.activitya.ExitFamilyActivity;
import com.bravatro.assemble.activitya.FakeCallActivity;
import com.bravatro.assemble.activitya.FakeCallSettingActivity;
import com.bravatro.assemble.activitya.FamilyMemberActivity;
import com.bravatro.assemble.activitya.FamilyNotifyActivity;
import com.bravatro.assemble.activitya.HelpfulActivity;
import com.bravatro.assemble.activitya.HistoryTrackListActivity;
import com.bravatro.assemble.activitya.InviteFamilyMemberActivity;
import com.bravatro.assemble.activitya.JoinFamilyActivity;
import com.bravatro.assemble.activitya.LoginOutActivity;
import com.bravatro.assemble.activitya.SettingFamilyActivity;
import com.bravatro.assemble.activitya.SettingLocationRemindActivity;
import com.bravatro.assemble.activityb.AboutMeActivity;
import com.bravatro.assemble.activityb.AddFriendActivity;
import com.bravatro.assemble.activityb.CheckTrackActivity;
import com.bravatro.assemble.activityb.FriendsRemindListActivity;
import com.bravatro.assemble.activityb.FromPersonActivity;
import com.bravatro.assemble.activityb.LocationRemindActivity;
import com.bravatro.assemble.activityb.MessageNotificationActivity;
import com.bravatro.assemble.activityb.ModificationRemindActivity;
import com.bravatro.assemble.activityb.PersonInfoActivity;
import com.bravatro.assemble.activityb.PhoneLoginActivity;
import com.bravatro.assemble.activityb.ScanResultActivity;
import com.bravatro.assemble.activityb.SelectCenterActivity;
import com.bravatro.assemble.activityb.SelectContactActivity;
import com.bravatro.assemble.activityb.SelectLocationActivity;
import com.bravatro.assemble.activityb.SettingActivity;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.api.ApiFacade;
import callback.UploadCallback;
import login.LoginListener;
import login.LoginManager;
import login.LoginUiParams;
import login.LoginUtil;
import router.BaseRouter;
import weixin.WeiXinPresenter;

public class AppRouter extends BaseRouter {
    /**
     * Last chat banner created by showChatTopTip; while it is showing, later chats do not create
     * another.
     */
    public TopTipView topTip;
    /**
     * Last web recharge dialog; showWebRechargeDialog checks it so only one is visible at a time.
     */
    public WebRechargeDialog webRechargeDialog;

    @Override
    public void openMain() {
        openActivity(MainActivity.class);
    }

    @Override
    public void openOnlineService() {
        openActivity(OnlineServiceActivity.class);
    }

    @Override
    public void openHelpful() {
        openActivity(HelpfulActivity.class);
    }

    @Override
    public void openCameraScan() {
        // When isAllowed() is false nothing opens and the caller gets no signal; the compass,
        // add-friend, fake-call-setting and check-list entries follow the same rule.
        if(isAllowed()) {
            openActivity(CameraScanActivity.class);
        }
    }

    @Override
    public void openCreateFamily() {
        openActivity(CreateFamilyActivity.class);
    }

    @Override
    public void openCompass() {
        if(isAllowed()) {
            openActivity(CompassActivity.class);
        }
    }

    @Override
    public void openEmergencyCalling() {
        openActivity(EmergencyCallingActivity.class);
    }

    @Override
    public void openCallPolice() {
        openActivity(CallPoliceActivity.class);
    }

    @Override
    public void openPersonInfo() {
        openActivity(PersonInfoActivity.class);
    }

    @Override
    public void openUserPolicy(int policyType) {
        // The int type travels as its decimal string, e.g. 2 becomes "2", so the policy screen
        // must parse it back.
        openActivityWithParam(UserPolicyActivity.class, String.valueOf(policyType));
    }

    @Override
    public void openCameraCheck(String ticket) {
        openActivityWithParam(CameraCheckActivity.class, ticket);
    }

    @Override
    public void openSelectContact() {
        // 30 is the request code the picked contact comes back under; the other for-result
        // launches use 29, 28, 27 and 26, so each caller can tell its result apart.
        openActivityForResult(SelectContactActivity.class, 30);
    }

    @Override
    public void openFriendsRemindList(User user) {
        openActivityWithData(FriendsRemindListActivity.class, user);
    }

    @Override
    public void openHistoryTrackList(User user) {
        openActivityWithData(HistoryTrackListActivity.class, user);
    }

    @Override
    public void openSetting() {
        openActivity(SettingActivity.class);
    }

    @Override
    public void openAddFriend() {
        if(isAllowed()) {
            openActivity(AddFriendActivity.class);
        }
    }

    @Override
    public void openLogoff() {
        openActivity(LogoffActivity.class);
    }

    @Override
    public void openFakeCallSetting() {
        if(isAllowed()) {
            openActivity(FakeCallSettingActivity.class);
        }
    }

    @Override
    public void openAuthCheckTrack(LocationPoint locationPoint) {
        openActivityWithData(AuthCheckTrackActivity.class, locationPoint);
    }

    @Override
    public void openCallSettingList(String targetId) {
        openActivityWithParamForResult(CallSettingListActivity.class, targetId, 29);
    }

    @Override
    public void openFromPerson(String friendId) {
        openActivityWithParamForResult(FromPersonActivity.class, friendId, 28);
    }

    @Override
    public void openLoginOut() {
        openActivity(LoginOutActivity.class);
    }

    @Override
    public void openMessageNotification() {
        // In auth mode the notice screen replaces the message list, so the banner click in
        // showChatTopTip also lands on whichever screen this picks.
        if(isAuthMode()) {
            openActivity(AuthSystemNoticeActivity.class);
        } else {
            openActivity(MessageNotificationActivity.class);
        }
    }

    @Override
    public void openAboutMe() {
        openActivity(AboutMeActivity.class);
    }

    @Override
    public void openSelectCenter() {
        openActivityForResult(SelectCenterActivity.class, 27);
    }

    @Override
    public void openAuthSetting() {
        openActivity(AuthSettingActivity.class);
    }

    @Override
    public void openSettingFamily() {
        openActivity(SettingFamilyActivity.class);
    }

    @Override
    public void openAuthSystemNotice() {
        openActivity(AuthSystemNoticeActivity.class);
    }

    @Override
    public void startQuickLogin() {
        // The one-tap login SDK gets the themed page from buildLoginConfig; its outcome comes back
        // through the listener below, and any failure before a token falls back to the phone login
        // screen.
        LoginManager.getInstance().login(BaseRuntimeData.getInstance().getContext(), buildLoginConfig(), new LoginListener() {
            @Override
            public void onLoginFailed(String message) {
                // The activity is looked up now, not captured earlier, because the login page may
                // have been shown over a different screen; only CoreActivity hosts get the
                // progress hidden and the toast.
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if(activity instanceof CoreActivity) {
                    CoreActivity coreActivity = (CoreActivity) activity;
                    coreActivity.hideProgress();
                    coreActivity.showToast(message);
                }
                // false opens the phone login as a normal screen rather than a popup, the same
                // fallback as when the user picks another number.
                openPhoneLogin(false);
            }

            @Override
            public void onOtherLogin() {
                openPhoneLogin(false);
            }

            @Override
            public void onTokenReceived(String uid, String token) {
                // The SDK token is exchanged with the server for a User; only a non-null,
                // successful reply leads to the main screen.
                ApiFacade.getServerApi().oneKeyLogin(uid, token, new RequestDataCallback<User>() {
                    @Override
                    public void dataCallback(User user) {
                        super.dataCallback(user);
                        if(user == null || !user.isSuccess()) {
                            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                            if(activity instanceof CoreActivity) {
                                CoreActivity coreActivity = (CoreActivity) activity;
                                coreActivity.hideProgress();
                                // A null reply gets a fixed message, otherwise the server's error
                                // reason is shown; unlike an SDK failure, this path stays on the
                                // current screen and does not open the phone login.
                                coreActivity.showToast(user == null ? "获取登录数据失败" : user.getError_reason());
                            }
                        } else {
                            openMain();
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // Lets LoginUtil finish up once the SDK reports the flow is over.
                LoginUtil.onFinish(this);
            }
        });
    }

    /**
     * Builds the one-tap login page in groups (background and bars, phone number, switch link,
     * login button, slogan, privacy clause) and then packs the built theme with two extra views
     * into one LoginUiParams. The numeric arguments are sizes and offsets passed as they stand to
     * the builder; the string names refer to image resources, not file paths.
     */
    public LoginUiParams buildLoginConfig() {
        ELoginThemeConfig.Builder mLoginThemeConfigBuilder = new ELoginThemeConfig.Builder();
        mLoginThemeConfigBuilder.setAuthBGImgPath("once_login_bg") // 设置授权页面背景图片
                .setStatusBar(Color.WHITE, Color.WHITE, true) // 设置状态栏
                .setAuthNavLayout(Color.WHITE, 49, true, false) // 设置导航栏
                .setAuthNavTextView("", Color.BLACK, 17, false, "服务条款", 0, 17)
                .setAuthNavTextViewTypeface(Typeface.DEFAULT_BOLD, Typeface.DEFAULT_BOLD)
                .setAuthNavReturnImgView("once_gy_left_black", 24, 24, false, 12)
                .setLogoImgView("once_ic_launcher", 80, 80, true, 90, 0, 0); // 设置 LOGO 图标
        mLoginThemeConfigBuilder.setNumberView(0xFF1B2234, 20, 0, 245, 0) // 设置手机号字体样式
                .setNumberViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL)); // 设置手机号字体样式
        mLoginThemeConfigBuilder.setSwitchView("切换账号", 0xFF3973FF, 14, true, 249, 0, 0) // 设置切换按钮字体样式
                .setSwitchViewTypeface(Typeface.DEFAULT);
        mLoginThemeConfigBuilder.setLogBtnLayout("once_login_btn_normal", 295, 50, 0, 170, 0)
                .setLogBtnTextView(RuntimeData.getInstance().getContext().getString(R.string.phone_login_text), Color.WHITE, 15); // 设置登录按钮字体样式
        mLoginThemeConfigBuilder.setSloganView(0xFFA8A8A8, 10, 0, 70, 0)
                .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // The two agreement titles are linked to the addresses BaseUtil returns, and the
        // unchecked-box toast blocks login until the box is ticked.
        mLoginThemeConfigBuilder.setPrivacyLayout(256, 0, 18, 0) // 协议位置
                .setPrivacyCheckBox("once_login_unchecked", "once_login_checked", false, 13, 13)
                .setPrivacyClauseText("", "", "《用户协议》", BaseUtil.getUserAgreements(), "《隐私协议》", BaseUtil.getPrivacyAgreements())
                .setPrivacyClauseView(0xFFA8A8A8, 0xFF3973FF, 10) // 设置协议相关控件的文本颜色与字体大小
                .setPrivacyTextView("我已阅读且同意", "和", "、", "并使⽤本机号码登录")
                .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.NORMAL),
                        Typeface.DEFAULT_BOLD) // 设置协议相关文本字体样式
                .setPrivacyUnCheckedToastText("请同意服务条款");
        // The extra views are created fresh on each call because a view can belong to only one
        // parent layout.
        LoginUiParams params = new LoginUiParams();
        params.otherLoginButton = createOtherLoginButton();
        params.titleView = createTitleView();
        params.themeConfig = mLoginThemeConfigBuilder.build();
        return params;
    }

    /**
     * The "other number" link under the login button; its layout rules assume the login page
     * places it in a RelativeLayout.
     */
    public Button createOtherLoginButton(){
        Button button = new Button(RuntimeData.getInstance().getContext());
        button.setText("其他手机号登录");
        button.setTextColor(0xFF001F64);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // dp2px turns the 100 dp bottom margin into pixels for the current screen density, keeping
        // the link at the same physical height above the bottom edge.
        layoutParams.setMargins(0, 0, 0, DisplayHelper.dp2px(100));
        button.setLayoutParams(layoutParams);

        return button;
    }

    /**
     * Title with the app name, 130 dp below the top; it starts as GONE, so it takes no space until
     * something makes it visible.
     */
    public TextView createTitleView() {
        TextView textView = new Button(RuntimeData.getInstance().getContext());
        textView.setText(R.string.app_name);
        textView.setTextColor(0xFF1B2234);
        textView.setVisibility(View.GONE);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, DisplayHelper.dp2px(130), 0, 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    /**
     * popup is passed as the launch option; the quick-login fallbacks pass false, while
     * openPhoneLoginPage passes true.
     */
    public void openPhoneLogin(boolean popup) {
        openActivityWithOption(PhoneLoginActivity.class, null, popup);
    }

    /**
     * The login screen (phone or WeChat), for an address that asks for a login ("app://login").
     */
    @Override
    public void openLogin() {
        openActivity(LoginActivity.class);
    }

    /**
     * WeChat login from the login screen: WeChat is asked for the user's consent; without WeChat
     * the login screen is told so, and falls back to the phone login.
     */
    public void retryWeixinLogin() {
        WeiXinPresenter weiXin = WeiXinPresenter.getInstance(RuntimeData.getInstance().getContext());
        // login() is only tried when the WeChat app is present; a false return from either check
        // drops to the fallback below.
        if (weiXin.isWXAppAvailable() && weiXin.login()) {
            return;
        }
        String message = RuntimeData.getInstance().getContext().getString(R.string.wechat_no_installed);
        showToast(message);
        // The listener is the one the login manager holds for third-party login; if none is
        // registered, the user sees only the toast.
        LoginListener listener = LoginManager.getInstance().getThirdLoginListener();
        if (listener != null) {
            listener.retryPhoneLoginWithMessage(message);
        }
    }

    /**
     * The account changed (login, logout, log-off): the screens that show it (Mine, Profile) redraw
     * from the stored login state on event 8.
     */
    public void refreshAccountState() {
        // The bare Integer 8 is the event, so subscribers must match on that value; it carries no
        // account data, and they read the stored state themselves.
        EventBus.getDefault().post(8);
    }

    /**
     * The server ended the session (logout, log-off): the app forgets it and goes back to its main
     * screen, logged out, closing the screens above it.
     */
    public void onLogoutSuccess() {
        // Login state is cleared before the refresh event so the redrawing screens already see the
        // user as logged out.
        logoutUser();
        refreshAccountState();
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // With no current activity, or when already on the main screen, the refresh above is all
        // that happens.
        if (activity == null || activity instanceof MainActivity) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes the screens above an existing MainActivity in the task, and SINGLE_TOP
        // hands the intent to that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // The current screen is finished too, in case MainActivity was not below it and CLEAR_TOP
        // removed nothing.
        activity.finish();
    }

    @Override
    public void openEmergencySetting() {
        openActivity(EmergencySettingActivity.class);
    }

    @Override
    public void openFirstLauncher() {
        openActivity(FirstLauncherActivity.class);
    }

    @Override
    public void onResult(int code, String message) {}

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public void openPhoneLoginPage() {
        // Unlike the quick-login fallbacks, this entry opens the phone login as a popup.
        openPhoneLogin(true);
    }

    @Override
    public void openCheckList() {
        if(isAllowed()) {
            openActivity(CheckListActivity.class);
        }
    }

    @Override
    public void openJoinFamily() {
        openActivity(JoinFamilyActivity.class);
    }

    /**
     * Reloads the user's family into the store ("family_info") after it changed.
     */
    public void refreshFamily() {
        // The reply is cached only on success; a null or failed reply leaves the previous
        // "family_info" value in place.
        ApiFacade.getContactApi().fetchFamilyByCode("family", new RequestDataCallback<FamilyP>() {
            @Override
            public void dataCallback(FamilyP family) {
                if (family != null && family.isSuccess()) {
                    getDataCache().putValue("family_info", family);
                }
            }
        });
    }

    @Override
    public void openFamilyMember() {
        openActivity(FamilyMemberActivity.class);
    }

    @Override
    public void openInviteFamilyMember() {
        openActivity(InviteFamilyMemberActivity.class);
    }

    @Override
    public void openExitFamily() {
        openActivity(ExitFamilyActivity.class);
    }

    @Override
    public void openSelectLocation(LocationPoint locationPoint) {
        openActivityWithDataForResult(SelectLocationActivity.class, locationPoint, 26);
    }

    @Override
    public boolean handleActionUrl(String actionUrl, String body, UploadCallback uploadCallback) {
        // The base router handles the addresses it knows first; only those it declines reach the
        // checks below.
        if(super.handleActionUrl(actionUrl, body, uploadCallback)) {
            return true;
        }
        if(actionUrl.startsWith(("app://family/notify"))) {
            openActivity(FamilyNotifyActivity.class);
            return true;
        }
        // A user without a family is sent here to join one (or create one from there).
        if(actionUrl.startsWith("app://family/new")) {
            openJoinFamily();
            return true;
        }
        // Every address not handled above opens the main screen and still counts as handled, so
        // this method returns true on every path.
        openActivity(MainActivity.class);
        return true;
    }

    @Override
    public void openSettingLocationRemind(boolean mockLocation, Fence fence) {
        // The fence goes through the cache because the launch helper carries a single string; a
        // null fence leaves any earlier "FENCE" value unchanged.
        if(fence != null) {
            getDataCache().putValue("FENCE", fence);
        }

        // mockLocation arrives as the string "true" or "false".
        openActivityWithParam(SettingLocationRemindActivity.class, String.valueOf(mockLocation));
    }

    @Override
    public void openLocationRemind(String targetId) {
        openActivityWithParam(LocationRemindActivity.class, targetId);
    }

    @Override
    public void openModificationRemind(int remindId, String userId, LocationPoint locationPoint) {
        // Location and user id take the cache route under "LOCATIONPOINT" and "USERID"; each is
        // stored only when present, and an empty user id is skipped like a null one.
        if(locationPoint != null) {
            getDataCache().putValue("LOCATIONPOINT", locationPoint);
        }

        if(!TextUtils.isEmpty(userId)) {
            getDataCache().putValue("USERID", userId);
        }

        // The remind id is the only launch parameter, as text: 12 becomes "12".
        openActivityWithParam(ModificationRemindActivity.class, String.valueOf(remindId));
    }

    @Override
    public void openCheckTrack(User user) {
        openActivityWithData(CheckTrackActivity.class, user);
    }

    @Override
    public void openFakeCall(FakeCallConfigs configs) {
        openActivityWithData(FakeCallActivity.class, configs);
    }

    @Override
    public void openScanResult(List<DeviceInfo> deviceInfos) {
        // The list is stored unconditionally before the launch, so the result screen reads
        // whatever this call passed.
        getDataCache().putValue("devices", deviceInfos);
        openActivity(ScanResultActivity.class);
    }

    @Override
    public void handleRecharge(Recharge recharge) {
        // The checks below are tried in order and the first match wins; a recharge that matches
        // none of the three kinds does nothing.
        if(recharge == null) {
            return;
        }

        if(recharge.isRechargeNormalWeb()) {
            showWebRechargeDialog(recharge);
        } else if(recharge.isRechargeAppPopup()) {
            showRechargeDialog(recharge);
        } else if(recharge.isRechargeWeb()) {
            openWebUrl(recharge.getRecharge_url());
        }
    }

    @Override
    public void showChatTopTip(Chat chat) {
        // No banner while the app is in the background.
        if(RuntimeData.getInstance().isBack()) {
            return;
        }

        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The message screen already shows incoming chats, so no banner is drawn over it.
        if(activity instanceof MessageNotificationActivity) {
            return;
        }

        if(activity instanceof OnlineServiceActivity) {
            // On the online service screen, chats whose sender id is 2 are skipped; other senders
            // still get a banner.
            if(chat.getSender().getId() == 2) {
                return;
            }
        }

        // A banner still on screen blocks the new one; the chat is not queued and will not be
        // shown later.
        if(topTip != null) {
            if(topTip.isShowing()) {
                return;
            }
        }

        // Each banner is bound to the activity current at this moment and replaces the field, so
        // the field always refers to the newest banner.
        this.topTip = new TopTipView(activity);
        topTip.init(R.layout.layout_chat_top_tip, activity);
        topTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is dismissed before navigating so it does not stay over the screen
                // that opens.
                topTip.dismiss();
                openMessageNotification();
            }
        });
        topTip.showChat(chat);
    }

    public final void showRechargeDialog(Recharge recharge) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // No dialog when there is no usable current activity; this dialog is created anew on each
        // call without a showing check, unlike the web one.
        if(!Util.isActivityUseable(activity)) {
            return;
        }

        RechargeDialog rechargeDialog = new RechargeDialog(activity);
        rechargeDialog.setRechargeData(recharge);
        rechargeDialog.show();
    }

    public final void showWebRechargeDialog(Recharge recharge) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if(!Util.isActivityUseable(activity)) {
            return;
        }

        // Only a dialog still on screen blocks a new one; a dismissed one is replaced on the next
        // call.
        if(webRechargeDialog != null) {
            if(webRechargeDialog.isShowing()) {
                return;
            }
        }

        webRechargeDialog = new WebRechargeDialog(activity);
        webRechargeDialog.setRecharge(recharge);
        // Clicks in the dialog go to webCallback, which this class uses without declaring it.
        webRechargeDialog.setClickHandler(webCallback);
        webRechargeDialog.show();
    }
}
