/*
 * Public entry point of the SDK: one lazily created instance whose methods keep no state of their
 * own and forward to shared singletons (GyConfig, SensorCollector, CtaSession, PreLoginCache,
 * PreLoginStore). init must run first: it stores the application context and app key in GyConfig,
 * registers the default error callback, starts the core and sensor collector, then runs a
 * background worker. The verification calls check their input, wrap the app's callback, save
 * phone, type and sign in GyConfig, and hand the work to SensorCollector. One-click login is a
 * two-step flow: ePreLogin fills the pre-login cache, and eAccountLogin opens ELoginActivity only
 * when PreLoginStore holds a pre-login for the session's loginId.
 */
package com.bratanix;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.g.bratanix.core.AppInfo;
import com.g.bratanix.core.DefaultCallBack;
import com.g.bratanix.core.GyConfig;
import com.g.bratanix.cta.AuthPageListener;
import com.g.bratanix.cta.CtaSession;
import com.g.bratanix.cta.ELoginCallback;
import com.g.bratanix.cta.ELoginThemeConfig;
import com.g.bratanix.cta.GyReporter;
import com.g.bratanix.cta.PreLoginCache;
import com.g.bratanix.cta.PreLoginCallback;
import com.g.bratanix.cta.PreLoginData.PreLoginStore;
import com.g.bratanix.cta.PreLoginTask;
import com.g.bratanix.device.info.NetworkUtils;
import com.g.bratanix.message.GYErrorResponse;
import com.g.bratanix.message.MessageQueue;
import com.g.bratanix.util.DeviceInfo2;
import com.g.bratanix.util.Logger;
import com.g.bratanix.util.TokenValidator;
import com.g.bratanix.verify.CheckLoginCallback;
import com.g.bratanix.verify.CheckRegisterCallback;
import com.g.bratanix.verify.NonSenseVerifyTask;
import com.g.bratanix.verify.PicVerifyTask;
import com.g.bratanix.verify.SensorCollector;
import com.bratanix.view.ELoginActivity;
import com.getui.gtc.entity.Ie;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import java.util.Locale;

import org.json.JSONObject;

public class GYManager {
    /**
     * Created on first use by getInstance; every method works on static singletons, so any holder
     * of this reference sees the same shared state.
     */
    private static GYManager instance;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each building one.
     */
    public static GYManager getInstance() {
        if (instance == null) {
            synchronized (GYManager.class) {
                if (instance == null) {
                    instance = new GYManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK
     */
    public void init(Context context) {
        // A null context returns silently; no error callback is raised in this case.
        if (context == null) {
            return;
        }
        Logger.log("init sdk");
        AppInfo appInfo = AppInfo.getInstance();
        // Only the application context is kept in GyConfig, so the stored reference is never the
        // caller's Activity.
        context = context.getApplicationContext();
        try {
            // When the app check fails, init stops with no error callback, unlike the empty-appId
            // and missing-core paths below.
            if (!AppInfo.checkApp(context)) {
                return;
            }
            GyConfig.setContext(context);
            GyConfig.setAppKey(AppInfo.getAppKey());
            Logger.log("initCtSdk sdk appid:" + GyConfig.getAppId());
            // Once GyConfig reports initialised, repeat calls skip all setup below, though the
            // context and app key above are still written again.
            if (!GyConfig.isInited()) {
                if (!TextUtils.isEmpty(GyConfig.getAppId())) {
                    GyConfig.setDeviceId(DeviceInfo2.getDeviceId());
                    //注册消息接收
                    DefaultCallBack defaultCallBack = DefaultCallBack.getInstance();
                    // Registration happens in every non-empty-appId path, including the
                    // missing-core branch that returns just after.
                    MessageQueue.getInstance().register(defaultCallBack);
                    if (AppInfo.isCoreAvailable()) {
                        Logger.log("bratanix core run");
                        // Core start-up is optional per configuration, but the sensor collector is
                        // always initialised when the core library is present.
                        if (GyConfig.isCoreRequired()) {
                            AppInfo.initCore(context);
                        }
                        // The returned instance is unused here; the static init that follows gets
                        // the application context that GyConfig now holds.
                        SensorCollector.getInstance();
                        SensorCollector.init(GyConfig.getContext());
                    } else {
                        // Without the core library, VERIFY_MISS_CORE_LIBRARY (10012) goes to
                        // DefaultCallBack and init returns, so the worker below never starts.
                        GYErrorResponse gyErrorResponse = GYErrorResponse.create(MSG.VERIFY_MISS_CORE_LIBRARY,
                                GYResponse.obtain(false, MSG.VERIFY_MISS_CORE_LIBRARY, MSG.VERIFY_MISS_CORE_LIBRARY_MSG));
                        DefaultCallBack.getInstance();
                        DefaultCallBack.handleError(gyErrorResponse);
                        return;
                    }
                    //异步
                    AppInfo.Worker worker = appInfo.new Worker();
                    worker.start();
                } else {
                    GYErrorResponse gyErrorResponse = GYErrorResponse.create(MSG.APPID_EMPTY_ERROR,
                            GYResponse.obtain(false, MSG.APPID_EMPTY_ERROR, MSG.APPID_EMPTY_ERROR_MSG));
                    DefaultCallBack.getInstance();
                    DefaultCallBack.handleError(gyErrorResponse);
                }
            }
        } catch (Throwable e) {
            Logger.log("init sdk error:" + e);
            GYErrorResponse gyErrorResponse = GYErrorResponse.create(MSG.SDK_INIT_FAILED,
                    GYResponse.obtain(false, MSG.SDK_INIT_FAILED, MSG.SDK_INIT_FAILED_MSG));
            DefaultCallBack.getInstance();
            DefaultCallBack.handleError(gyErrorResponse);
        }
    }

    /**
     * 设置是否是严格模式
     */
    public void useStrictModel() {
        // Strict mode also sets only-e-login to true; a later setOnlyUseELogin(false) overrides
        // that second part.
        GyConfig.initStrictModel();
        GyConfig.setOnlyUseELogin(true);
    }

    /**
     * 设置渠道
     */
    public void setChannel(String channel) {
        GyConfig.setChannel(channel);
    }


    /**
     * The same literal is returned by SdkInfo.getSdkVersion, so the two must be changed together.
     */
    public String getVersion() {
        return "GY-2.0.0.2";
    }

    /**
     * The listener lives on the shared CtaSession, so a second call replaces the first;
     * cancelELogin sets it back to null.
     */
    public void setAuthPageListener(AuthPageListener authPageListener) {
        CtaSession ctaSession = CtaSession.getInstance();
        ctaSession.authPageListener = authPageListener;
    }

    /**
     * 无感知认证
     */
    @Deprecated
    public void nonSenseVerify(String phone, String intentActionId,
                               String scriptParams, Activity activity) {
        // The legacy form passes checkBoxChecked true, so the loading dialog is shown, and a null
        // PicCallBack.
        nonSenseVerify(phone, intentActionId, scriptParams, activity, true, null);
    }

    /**
     * 无感知认证
     */
    public void nonSenseVerify(String phone, String intentActionId,
                               String scriptParams, Activity activity,
                               boolean checkBoxChecked, final PicCallBack picCallBack) {
        // Each call gets its own dialog manager and callback wrapper. An invalid phone is reported
        // through the wrapper and returns before the sign is saved or any dialog is shown.
        SensorCollector sensorCollector = SensorCollector.getInstance();
        CaptchaDialogManager dialogManager = new CaptchaDialogManager();
        PicCallBackWrapper wrapper = new PicCallBackWrapper(picCallBack, checkBoxChecked, dialogManager);
        if (!SensorCollector.validatePhone(phone, wrapper)) {
            return;
        }
        // The sign is kept in global GyConfig, so each new verification call replaces the one
        // saved by the call before it.
        GyConfig.setSign(scriptParams);
        // The loading dialog is shown only when checkBoxChecked is true; the task gets the same
        // wrapper, which holds that dialog manager.
        if (checkBoxChecked) {
            wrapper.dialogManager.showLoadingDialog(activity);
        }
        sensorCollector.execute(new NonSenseVerifyTask(sensorCollector, wrapper, phone, intentActionId, scriptParams, activity, wrapper));
    }

    /**
     * 弹出认证界面
     *
     * @param activity 上下文，请传入当前使用的Activity
     * @param sign     应用调用图形验证码的身份标识
     */
    @Deprecated
    public void picVerify(Activity activity, String sign) {
        picVerify(activity, sign, true, null);
    }

    /**
     * Unlike nonSenseVerify there is no phone check: the sign is saved first, then the optional
     * loading dialog, then the task is queued on the sensor collector.
     */
    public void picVerify(Activity activity, String sign, boolean checkBoxChecked, final PicCallBack picCallBack) {
        SensorCollector sensorCollector = SensorCollector.getInstance();
        GyConfig.setSign(sign);
        CaptchaDialogManager dialogManager = new CaptchaDialogManager();
        PicCallBackWrapper wrapper = new PicCallBackWrapper(picCallBack, checkBoxChecked, dialogManager);
        if (checkBoxChecked) {
            dialogManager.showLoadingDialog(activity);
        }
        sensorCollector.execute(new PicVerifyTask(sensorCollector, wrapper, activity, dialogManager, wrapper));
    }

    /**
     * Static holder whose private getters return a fixed id, the current appId from GyConfig, and
     * the version literal also used by getVersion.
     */
    public static class SdkInfo {
        private static final int GTC_GYDC = 3;

        private int getSdkId() {
            return GTC_GYDC;
        }

        private String getSdkAppId() {
            return GyConfig.getAppId();
        }

        private String getSdkVersion() {
            return "GY-2.0.0.2";
        }

        private Ie getIe(int type) {
            return null;
        }
    }

    /**
     * 短信验证
     *
     * @param phone 手机号
     * @param smsId 短信id
     */
    @Deprecated
    public void smsCodeVerify(String phone, String smsId) {
        // The legacy form wraps a null callback, so results are not delivered to any app callback.
        smsCodeVerify(phone, smsId, null);
    }

    /**
     * 短信验证
     *
     * @param phone 手机号
     * @param smsId 短信id
     */
    public void smsCodeVerify(String phone, String smsId, GyCallBack callBack) {
        // The checks run in order: phone first, then an empty smsId, which fails with
        // VERIFY_CODE_IS_EMPTY (10005). Neither failure reaches the sensor collector.
        SensorCollector sensorCollector = SensorCollector.getInstance();
        String.format(Locale.getDefault(), "sms verify pn = %s,type = %s", phone, smsId);
        GyCallBackWrapper gyCallBack = new GyCallBackWrapper(callBack);
        if (!SensorCollector.validatePhone(phone, gyCallBack)) {
            return;
        }
        if (TextUtils.isEmpty(smsId)) {
            gyCallBack.notifyFailed(MSG.VERIFY_CODE_IS_EMPTY, MSG.VERIFY_CODE_IS_EMPTY_MSG);
            return;
        }
        // GyConfig's sms code is the smsId that verify() saved last. For example, verify(p, SMS,
        // "abc") then smsCodeVerify(p, "abc") passes "0", while smsCodeVerify(p, "xyz") passes
        // "1".
        String lastSmsId = GyConfig.getSmsCode();
        if (!TextUtils.isEmpty(lastSmsId) && lastSmsId.equals(smsId)) {
            sensorCollector.verify(phone, smsId, "0", gyCallBack);
        } else {
            sensorCollector.verify(phone, smsId, "1", gyCallBack);
        }
    }

    /**
     * Each constant carries the string code that verify() saves as the type and sends on. CLOUD is
     * "1", SMS "2", CLOUDSMS "0" and NONSENSE "3". Only CLOUD may be used without an smsId, and
     * only SMS uses the SMS rate timer.
     */
    public enum VerifyType {
        /**
         * 云
         */
        CLOUD("1"),
        /**
         * 短信
         */
        SMS("2"),
        /**
         * 云加短信
         */
        CLOUDSMS("0"),
        /**
         * 无感知
         */
        NONSENSE("3");

        private String type;

        VerifyType(String type) {
            this.type = type;
        }

        public final String value() {
            return this.type;
        }
    }

    /**
     * Result codes and messages given to callbacks. Input and setup errors sit in 10000–10016,
     * successes mostly in 2xxxx, failures in 9xxxx, and the one-click login results in
     * 30000–30007.
     */
    public class MSG {
        // 初始化
        final public static String SDK_INIT_SUCCESS_MSG = "初始化成功";
        final public static String SDK_INIT_FAILED_MSG = "初始化失败";
        final public static String SDK_NOT_INIT_MSG = "未初始化";
        final public static String VERIFY_PHONE_IS_EMPTY_MSG = "手机号有误";
        final public static String VERIFY_TYPE_IS_EMPTY_MSG = "验证类型为空";
        final public static String VERIFY_SMS_TYPE_IS_EMPTY_MSG = "短信类型为空";
        final public static String VERIFY_CODE_IS_EMPTY_MSG = "验证码为空";
        final public static String VERIFY_FREQUENCY_ERROR_MINUTELY_MSG = "请求过快，请稍后再试";
        final public static String VERIFY_FREQUENCY_ERROR_DAILY_1_MSG = "今日验证次数超限";
        final public static String VERIFY_MISS_CORE_LIBRARY_MSG = "缺少核心依赖库";
        final public static String APPID_EMPTY_ERROR_MSG = "APPID 为空";
        final public static String RECEIVER_PARSE_ERROR_MSG = "未知错误";

        final public static int SDK_INIT_SUCCESS = 10000;
        final public static int SDK_INIT_FAILED = 10001;
        final public static int SDK_NOT_INIT = 10002;
        final public static int VERIFY_PHONE_IS_EMPTY = 10003;
        final public static int VERIFY_TYPE_IS_EMPTY = 10004;
        final public static int VERIFY_CODE_IS_EMPTY = 10005;
        final public static int HTTP_EXCEPTION = 10006;
        final public static int HTTP_RESULT_EMPTY = 10007;
        final public static int HTTP_PARSE_ERROR = 10008;
        final public static int VERIFY_SMS_TYPE_IS_EMPTY = 10009;
        final public static int VERIFY_FREQUENCY_ERROR_MINUTELY = 10010;
        final public static int VERIFY_FREQUENCY_ERROR_DAILY_1 = 10011;
        final public static int VERIFY_MISS_CORE_LIBRARY = 10012;
        final public static int RECEIVER_PARSE_ERROR = 10013;
        final public static int APPID_EMPTY_ERROR = 10014;
        final public static int SDK_INVOKE_ERROR = 10015;
        final public static String SDK_INVOKE_ERROR_MSG = "接口调用异常";

        // ALL
        final public static int ALL_CLOUD_VERIFY_SUCCESS = 20001;
        final public static int ALL_SMS_VERIFY_SUCCESS = 20003;

        // 云验证
        final public static String CLOUD_VERIFY_FAILED_MSG = "云验证失败";
        final public static int CLOUD_VERIFY_FAILED = 90001;
        final public static int CLOUD_VERIFY_SUCCESS = 21001;

        // 短信验证
        final public static int SMS_VERIFY_FAILED = 90002;
        final public static int SMS_VERIFY_SUCCESS = 22002;

        // 发送短信
        final public static int SMS_SEND_FAILED = 90003;
        final public static int SMS_SEND_SUCCESS = 22001;

        // 云验证失败，发送了短信
        final public static String CLOUD_NOT_PASS_SMS_SEND_FAILED_MSG = "云验证失败，发送短信失败";
        final public static int CLOUD_NOT_PASS_SMS_SEND_FAILED = 90006;
        final public static int CLOUD_NOT_PASS_SMS_SEND_SUCCESS = 20002;


        // 登录注册
        final public static int REGISTER_SUCCESS = 29001;
        final public static int REGISTER_INFO_UPDATE_REQUEST_SUCCESS = 29002;
        final public static String REGISTER_INFO_UPDATE_REQUEST_SUCCESS_MSG = "初始化成功";
        final public static int GYUID_RECEIVED = 29003;
        final public static int SDK_GYUID_INVALID = 40009;

        // 其他错误
        final public static int CLOUD_VERIFY_FAILED2 = 90004;
        final public static int CLOUD_VERIFY_FAILED3 = 90005;


        // 统一取号
        final public static int E_VERIFY_SUCCESS = 30000;
        final public static String E_VERIFY_SUCCESS_MSG = "登录成功";
        final public static int E_VERIFY_UNENABLE = 30001;
        final public static String E_VERIFY_UNENABLE_MSG = "当前网络环境不适合执行该操作";
        final public static int E_SWITCH_ACCOUNT = 30002;
        final public static String E_SWITCH_ACCOUNT_MSG = "用户点击了切换账号";
        final public static int E_CANCEL = 30003;
        final public static String E_CANCEL_MSG = "用户关闭验证界面";
        final public static int E_LOGIN_OTHER_ERROE = 30004;
        final public static String E_LOGIN_OTHER_ERROE_MSG = "其他错误";
        final public static int E_PRELOGIN_FAIL = 30005;
        final public static String E_PRELOGIN_FAIL_MSG = "预登录失败";
        final public static String E_PRELOGIN_SUCCESS_MSG = "预登录成功";
        final public static int E_VERIFY_FAIL = 30006;
        final public static String E_VERIFY_FAIL_MSG = "一键登录失败";
        final public static int E_GET_PHONE_VERIFY_ACCESSCODE_FAIL = 30007;
        final public static String _GET_PHONE_VERIFY_ACCESSCODE_FAIL_MSG = "获取本机号码校验token失败";
        final public static String E_LOGIN_AUTH_CONFIG_IS_EMPTY = "authConfig 为空";


        final public static String HTTP_RESULT_EMPTY_MSG = "未知错误";
        final public static String HTTP_PARSE_ERROR_MSG = "未知错误";
        final public static String HTTP_EXCEPTION_MSG = "网络请求异常";

        final public static int SMS_GET_SUCCESS = 11000;
        final public static int PIC_VERIFY_SUCCESS = 27001;
        final public static int NONSENSE_VERIFY_SUCCESS = 28001;
        final public static int NONSENSE_VERIFY_FAILED = 28002;

        // 一键取号校验结果
        final public static int ELOGIN_GET_PN_FAILED = 40047;

        final public static int PIC_VERIFY_CANCEL = 10015;
        final public static int PIC_READY = 10016;
    }

    @Deprecated
    public void verify(String phone, VerifyType verifyType, String smsId) {
        // The legacy form passes a null CloudVerifyCallBack to the wrapper.
        verify(phone, verifyType, smsId, null);
    }

    /**
     * 云验证
     *
     * @param phone      手机号
     * @param verifyType 验证方式
     * @param smsId      smsId
     */
    public void verify(String phone, VerifyType verifyType, String smsId, CloudVerifyCallBack cloudVerifyCallBack) {

        // verifyType must not be null, because value() is called on it before the callback wrapper
        // exists. The phone check runs next and reports through that wrapper.
        SensorCollector sensorCollector = SensorCollector.getInstance();
        String type = verifyType.value();
        String.format(Locale.getDefault(), "start verify pn = %s,type = %s", phone, type);
        CloudVerifyCallBackWrapper callBack = new CloudVerifyCallBackWrapper(cloudVerifyCallBack);
        if (!SensorCollector.validatePhone(phone, callBack)) {
            return;
        }

        if (TextUtils.isEmpty(type)) {
            callBack.notifyFailed(MSG.VERIFY_TYPE_IS_EMPTY, MSG.VERIFY_TYPE_IS_EMPTY_MSG);
            return;
        }
        // Every type except CLOUD needs an smsId. For example, SMS with an empty smsId fails with
        // VERIFY_SMS_TYPE_IS_EMPTY (10009).
        if (!type.equals(VerifyType.CLOUD.value()) && TextUtils.isEmpty(smsId)) {
            callBack.notifyFailed(MSG.VERIFY_SMS_TYPE_IS_EMPTY, MSG.VERIFY_SMS_TYPE_IS_EMPTY_MSG);
            return;
        }
        // 每次验证清理信息
        sensorCollector.clearCache();

        // These values are saved even if the quota or rate checks below reject the call. The saved
        // smsId is what smsCodeVerify compares against later.
        GyConfig.setPhone(phone);
        GyConfig.setVerifyType(type);
        GyConfig.setSmsCode(smsId);


        // The daily quota is checked before the per-interval limit. When it is used up, the call
        // fails with VERIFY_FREQUENCY_ERROR_DAILY_1 (10011).
        if (GyConfig.hasVerifyQuota()) {
            if (type.equals(VerifyType.SMS.value())) {
                System.currentTimeMillis();
                GyConfig.getLastSmsTime();
                // The gap in milliseconds is compared with the interval in seconds times 1000.
                // With a 60 s interval and a last send 30 s ago, 30000 is not above 60000, so the
                // call fails with 10010. The abs also counts a last time in the future as elapsed
                // time.
                if (Math.abs(System.currentTimeMillis() - GyConfig.getLastSmsTime()) > GyConfig.getSmsInterval() * 1000L) {
                    // The timestamp is updated only when a request goes through, so rejected calls
                    // do not push the next allowed time back.
                    GyConfig.setLastSmsTime(System.currentTimeMillis());
                    // State is reset before sending so the new request does not start from the
                    // last verification's state.
                    GyConfig.resetVerifyState();
                    sensorCollector.verify(phone, type, smsId, callBack);
                } else {
                    callBack.notifyFailed(MSG.VERIFY_FREQUENCY_ERROR_MINUTELY, MSG.VERIFY_FREQUENCY_ERROR_MINUTELY_MSG);
                }
            } else {
                System.currentTimeMillis();
                GyConfig.getLastCloudTime();
                if (Math.abs(System.currentTimeMillis() - GyConfig.getLastCloudTime()) > GyConfig.getCloudInterval() * 1000L) {
                    GyConfig.setLastCloudTime(System.currentTimeMillis());
                    GyConfig.resetVerifyState();
                    sensorCollector.verify(phone, type, smsId, callBack);
                } else {
                    callBack.notifyFailed(MSG.VERIFY_FREQUENCY_ERROR_MINUTELY, MSG.VERIFY_FREQUENCY_ERROR_MINUTELY_MSG);
                }
            }
        } else {
            String.format(Locale.getDefault(), "start verify pn = %s,type = %s", phone, type);
            callBack.notifyFailed(MSG.VERIFY_FREQUENCY_ERROR_DAILY_1, MSG.VERIFY_FREQUENCY_ERROR_DAILY_1_MSG);
        }
    }

    /**
     * Plain forward to the sensor collector with the app's callback unwrapped; checkRegister below
     * is the same.
     */
    public void checkLogin(CheckBuilder checkBuilder, GyCallBack callBack) {
        SensorCollector sensorCollector = SensorCollector.getInstance();
        sensorCollector.checkLogin(checkBuilder, callBack);
    }

    public void checkRegister(CheckBuilder checkBuilder, GyCallBack callBack) {
        SensorCollector sensorCollector = SensorCollector.getInstance();
        sensorCollector.checkRegister(checkBuilder, callBack);
    }

    public void setDebug(boolean enable) {
        // The AppInfo instance is discarded; debug is set through a static method.
        AppInfo.getInstance();
        AppInfo.setDebug(enable);
    }

    public String getAppid() {
        AppInfo.getInstance();
        return AppInfo.getAppId();
    }

    public String getGyUid() {
        return GyConfig.getGyUid();
    }

    /**
     * The legacy CheckCallBack is adapted by CheckLoginCallback, and CheckRegisterCallback does
     * the same in the next method.
     */
    @Deprecated
    public void checkLogin(CheckBuilder checkBuilder, final CheckCallBack cb) {
        SensorCollector sensorCollector = SensorCollector.getInstance();
        sensorCollector.checkLogin(checkBuilder, new CheckLoginCallback(sensorCollector, cb));
    }

    @Deprecated
    public void checkRegister(CheckBuilder checkBuilder, final CheckCallBack cb) {
        SensorCollector sensorCollector = SensorCollector.getInstance();
        sensorCollector.checkRegister(checkBuilder, new CheckRegisterCallback(sensorCollector, cb));
    }

    /**
     * 预登录
     *
     * @param timeout  超时时间
     * @param callBack 回调接口
     */
    public void ePreLogin(final int timeout, final GyCallBack callBack) {
        // Both the callback check and the session's preconditions must pass, or nothing more
        // happens here. Each check is given the wrapper, and the preconditions also get
        // E_PRELOGIN_FAIL (30005), to report on its own.
        CtaSession session = CtaSession.getInstance();
        GyCallBackWrapper gyCallBack = new GyCallBackWrapper(callBack);
        if (CtaSession.checkCallBack(gyCallBack) && session.checkPrecondition(GyConfig.getContext(), MSG.E_PRELOGIN_FAIL, "preLogin", gyCallBack)) {
            PreLoginCache cache = PreLoginCache.getInstance();
            GyCallBack preLoginCallBack = new PreLoginCallback(session, timeout, gyCallBack);
            // A pre-login already validated in this process succeeds at once through
            // PreLoginCallback with a null payload, with no disk read or request.
            if (cache.valid) {
                preLoginCallBack.onSuccess(null);
            } else {
                try {
                    // The saved cache is JSON whose keys are copied into PreLoginCache's static
                    // fields. getString throws on any missing key, and the empty catch then falls
                    // through to a new request. The static fields keep whatever was copied, even
                    // when validation fails.
                    String tokenCache = PreLoginCache.readCache();
                    if (!TextUtils.isEmpty(tokenCache)) {
                        JSONObject jsonObject = new JSONObject(tokenCache);
                        PreLoginCache.token = jsonObject.getString("a");
                        PreLoginCache.secret = jsonObject.getString("b");
                        PreLoginCache.key = jsonObject.getString("e");
                        PreLoginCache.iv = jsonObject.getString("f");
                        PreLoginCache.mobile = jsonObject.getString("c");
                        PreLoginCache.sign = jsonObject.getString("d");
                        PreLoginCache.nonce = jsonObject.getString("g");
                        PreLoginCache.time = jsonObject.getString("h");
                        PreLoginCache.extra = jsonObject.getString("i");
                        PreLoginCache.version = jsonObject.getString("j");
                        // Only a validated token sets the in-memory flag and is saved again. Every
                        // other path, whether an empty cache, a parse error or a failed check,
                        // ends in requestPreLogin.
                        if (TokenValidator.validate(PreLoginCache.token, PreLoginCache.secret, PreLoginCache.key,
                                PreLoginCache.iv, PreLoginCache.nonce, PreLoginCache.time)) {
                            cache.valid = true;
                            cache.saveToken(GyConfig.getContext(), PreLoginCache.token, PreLoginCache.secret);
                            PreLoginCache.saveCache(GyConfig.getContext(), PreLoginCache.key, PreLoginCache.iv);
                            preLoginCallBack.onSuccess(null);
                            return;
                        }
                    }
                } catch (Throwable e) {
                }
                SensorCollector sensorCollector = SensorCollector.getInstance();
                // The task gets the shared cache so the network result can refill it, and success
                // or failure is reported through preLoginCallBack.
                sensorCollector.requestPreLogin(new PreLoginTask(cache, preLoginCallBack));
            }
        }
    }

    /**
     * 执行当前操作前必须执行预登录，否则会有失败回调
     *
     * @param configInfo 登录授权页配置
     */
    public void eAccountLogin(final ELoginThemeConfig configInfo, GyCallBack callBack) {
        // The start time and a new ELoginCallback are set on the session before any check,
        // replacing whatever callback an earlier login left there. The literal 30006 equals
        // MSG.E_VERIFY_FAIL.
        CtaSession session = CtaSession.getInstance();
        session.startTime = System.currentTimeMillis();
        session.eLoginCallback = new ELoginCallback(callBack);
        if (CtaSession.checkCallBack(session.eLoginCallback)
                && session.checkPrecondition(GyConfig.getContext(), 30006, "eLogin", session.eLoginCallback)) {
            // The pre-login is looked up by the session's loginId in PreLoginStore, not by
            // PreLoginCache's valid flag.
            if (PreLoginStore.getInstance().hasPreLogin(session.loginId)) {
                String preLoginInfo = PreLoginStore.getInstance().getPreLoginInfo(session.loginId);
                try {
                    // The start call takes only the context and callback, so the theme is passed
                    // on only through the shared session and is set before the start.
                    session.themeConfig = configInfo;
                    ELoginActivity.start(GyConfig.getContext(), session.eLoginCallback);
                } catch (Throwable ex) {
                    // When the activity fails to start, SDK_INVOKE_ERROR (10015) goes to the
                    // callback, and the stored pre-login info is reported with the exception text.
                    Logger.log("eLogin:" + ex);
                    if (session.eLoginCallback != null) {
                        session.eLoginCallback.notifyFailed(MSG.SDK_INVOKE_ERROR, MSG.SDK_INVOKE_ERROR_MSG);
                    }
                    GyReporter.report(false, MSG.SDK_INVOKE_ERROR, preLoginInfo, ex.toString());
                }
            } else {
                // With no pre-login for this loginId, the callback gets 30006 with the sub-code
                // "-20104", and the same case is reported with empty info.
                CtaSession.notifyError(session.eLoginCallback, 30006, "-20104", "没有预登录或者预登录失效");
                GyReporter.report(false, -20104, "", "没有预登录或者预登录失效");
            }
        }
    }

    /**
     * 添加除了默认配置以外的控件
     */
    public void addRegisterViewConfig(String viewId, AuthRegisterViewConfig viewConfig) {
        CtaSession session = CtaSession.getInstance();
        try {
            // An empty id or null config is only logged; no error reaches the caller.
            if (TextUtils.isEmpty(viewId) || viewConfig == null) {
                Logger.log("id或viewConfig为空");
                return;
            }
            // Configs pile up on the shared session across calls until cancelELogin clears them.
            session.registerViewConfigs.put(viewId, viewConfig);
        } catch (Throwable e) {
            /// ignored
        }
    }

    /**
     * 关闭登录授权页
     */
    public void finishAuthActivity() {
        CtaSession session = CtaSession.getInstance();
        try {
            // With no controller registered this does nothing; any exception from finish is
            // swallowed, and stopLoading below works the same way.
            if (session.authPageController != null) {
                session.authPageController.finish();
            }
        } catch (Throwable e) {
            /// ignored
        }
    }

    /**
     * 停止加载
     */
    public void stopLoading() {
        CtaSession session = CtaSession.getInstance();
        try {
            if (session.authPageController != null) {
                session.authPageController.stop();
            }
        } catch (Throwable e) {
            /// ignored
        }
    }

    /**
     * 当前个用户是否勾选了协议
     */
    public boolean isPrivacyChecked() {
        // Reads the agreement checkbox state from the shared session.
        CtaSession session = CtaSession.getInstance();
        return session.isPrivacyChecked();
    }

    /**
     * 手动结束登录流程
     */
    public void cancelELogin() {
        CtaSession session = CtaSession.getInstance();
        try {
            // The started activity holds the same ELoginCallback object, so clearing only the
            // session field would not stop it. Nulling its inner callBack first cuts that path to
            // the app's callback too.
            if (session.eLoginCallback != null) {
                session.eLoginCallback.callBack = null;
            }
            // Only session fields are reset; the pre-login cache and store are untouched, so a
            // later eAccountLogin can still use the existing pre-login.
            session.eLoginCallback = null;
            session.themeConfig = null;
            session.registerViewConfigs.clear();
            session.authPageController = null;
            session.authPageListener = null;
        } catch (Throwable e) {
            /// ignored
        }
    }

    /**
     * 预登录结果是否仍然有效
     */
    public boolean isPreLoginResultValid() {
        CtaSession session = CtaSession.getInstance();
        PreLoginStore preLoginStore = PreLoginStore.getInstance();
        // Uses the same PreLoginStore lookup by loginId as eAccountLogin, so true here means
        // eAccountLogin will try to open the login screen.
        return preLoginStore.hasPreLogin(session.getLoginId());
    }

    /**
     * 获取 SIM 卡数量
     */
    public int getSimCount(Context context) {
        // Plain forward to NetworkUtils with the caller's context.
        return NetworkUtils.getSimCount(context);
    }

    public void setELoginDebug(boolean enable) {
        CtaSession session = CtaSession.getInstance();
        // The session flag is set outside the try, so it stays set even if the library calls below
        // throw; those failures only print a stack trace.
        session.eLoginDebug = enable;
        try {
            UniAccountHelper.getInstance().setLogEnable(enable);
            com.cmic.sso.sdk.utils.f_2.a = enable;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setOnlyUseELogin(boolean enable) {
        // Overrides the only-e-login flag that useStrictModel sets to true.
        GyConfig.setOnlyUseELogin(enable);
    }
}
