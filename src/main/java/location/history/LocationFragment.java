/*
 * Shows an AMap map with a card for the current user's profile and address, and ties the map view
 * and a repeating location client to the fragment lifecycle. onCreateContent inflates the layout
 * and builds the map, then onAfterCreate registers the map-loaded listener and starts location
 * requests. Each successful fix builds an address string, keeps it as the last known location, and
 * redraws the card. For non-VIP users the first time the fragment is shown it blurs the screen and
 * opens a free-trial dialog. The phone dialog sends an 11-character number to LoginPresenter,
 * which calls hideDialogs on success.
 */
package location.history;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.app.activity.BaseFragment;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.historyroute.R;

import app.dialog.InputDialog;
import app.dialog.MessageDialog;
import app.location.LocationHelper;
import listener.ClickListener;
import map.location.MapHelper;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import app.util.TimeFormatter;

public class LocationFragment extends BaseFragment implements LocationView {

    /**
     * 高德地图
     */
    public MapView mapView = null;

    /**
     * 地图
     */
    public AMap aMap;

    /**
     * 地图 UI 设置器
     */
    public UiSettings uiSettings;

    /**
     * 登录 Presenter
     */
    public LoginPresenter presenter;

    /**
     * 是否第一次访问
     */
    public boolean firstVisit = true;

    /**
     * 输入本机号码弹框
     */
    public InputDialog phoneDialog;

    /**
     * 免费试用弹框
     */
    public MessageDialog freeDialog;

    /**
     * 用户
     */
    public User user;

    /**
     * 图片加载
     */
    public ImageLoaderPresenter loaderPresenter;

    /**
     * 地图加载完毕监听器
     */
    public AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {
        // The map-type button is disabled in onCreateContent and is enabled only here, once the
        // map has finished loading.
        @Override
        public void onMapLoaded() {
            // 显示缺省定位
            MapHelper.showLocationDefault(aMap);
            setEnabled(R.id.iv_change_map, true);
        }
    };

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // One listener serves all six ids registered in addViewAction. iv_blur matches no
            // branch, so a tap on the overlay triggers nothing from here.
            int id = v.getId();
            if (id == R.id.iv_my_location) {
                MapHelper.showLocationDefault(aMap);
            } else if (id == R.id.atv_check) {
                // 查看位置按钮点击事件
                presenter.getRouter().openAddFriend();
            } else if (id == R.id.atv_check_track) {
                // 立即查看按钮点击事件
                presenter.getRouter().openCheckTrack(refreshCurrentUser());
            } else if (id == R.id.iv_change_map) {
                if (aMap != null) {
                    // Switches to normal only when the map is satellite; any other type switches
                    // to satellite.
                    aMap.setMapType(aMap.getMapType() == AMap.MAP_TYPE_SATELLITE ? AMap.MAP_TYPE_NORMAL : AMap.MAP_TYPE_SATELLITE);
                }
            } else if (id == R.id.atv_free) {
                showPhoneDialog();
            }
        }
    };

    /**
     * 定位辅助器
     */
    public LocationHelper locationClient;

    /**
     * 刷新当前用户
     *
     * @return 用户
     */
    public User refreshCurrentUser() {
        // Replaces the cached user with the runtime user and stamps its last-active time in Unix
        // seconds. Its nickname is also overwritten with a fixed label, so both the card and
        // openCheckTrack see that label.
        user = BaseRuntimeData.getInstance().getUser();
        // Integer division drops the milliseconds, e.g. 1234567 ms becomes 1234.
        user.setLast_active_at(System.currentTimeMillis() / 1000 /*Second*/);
        user.setNickname("我自己");
        return user;
    }

    /**
     * Runs on first load and after every location fix. It loads the user lazily, then hides the
     * card when there is none, or fills in the avatar, name, formatted time and address.
     */
    public final void updateUserInfo() {
        if (user == null) {
            refreshCurrentUser();
        }

        // Checked again because refreshCurrentUser can still leave user null.
        if (user == null) {
            setVisibility(R.id.acl_top_container, View.GONE);
            return;
        }
        setVisibility(R.id.acl_top_container, View.VISIBLE);
        // loaderPresenter is only created in getPresenter; until then the avatar is skipped but
        // the text fields still update.
        if (loaderPresenter != null) {
            loaderPresenter.load(user.getAvatar_url(), ((ImageView) findViewById(R.id.riv_avatar)));
        }

        setText(R.id.tv_name, user.getNickname());
        setText(R.id.tv_time, TimeFormatter.formatTime(user.getLast_active_at()));
        setText(R.id.tv_location, user.getLocation());
    }

    /**
     * Null and empty input both show the wait spinner and store the placeholder text, so the
     * card's address field is never blank. A real address hides the spinner.
     */
    public final void applyLocation(String location) {
        setVisibility(R.id.pb_wait, TextUtils.isEmpty(location));
        user.setLocation(location == null || TextUtils.isEmpty(location) ? "位置获取中" : location);
    }

    /**
     * 显示模糊效果
     */
    public void showBlur() {
        setVisibility(R.id.iv_blur, View.VISIBLE);
    }

    /**
     * 隐藏模糊效果
     */
    public void hideBlur() {
        setVisibility(R.id.iv_blur, View.GONE);
    }

    /**
     * Built once and reused. Both button callbacks are empty, so its only effect comes from the
     * dismiss listener, which clears the blur and hides the free button however the dialog closes.
     */
    public final void showFreeDialog() {
        if (freeDialog == null) {
            freeDialog =
                    new MessageDialog(
                            getContext(),
                            "免费试用",
                            "点击按钮立刻查询您的位置",
                            "免费查询我的位置",
                            "",
                            new MessageDialog.Callback() {
                                @Override
                                public void onCancel(String name) {
                                }

                                @Override
                                public void onConfirm(String name, String data) {

                                }
                            });
            freeDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            hideBlur();
                            setVisibility(R.id.atv_free, View.GONE);
                        }
                    });
        }
        freeDialog.show();
    }

    /**
     * Reuses the dialog unless hideDialogs has dropped it. Every show clears the input so an
     * earlier entry is not shown again. Confirm hands the text to submitPhoneNumber.
     */
    public final void showPhoneDialog() {
        if (phoneDialog == null) {
            phoneDialog =
                    new InputDialog(
                            getContext(),
                            "输入本机号码查询位置",
                            "",
                            "请输入本机手机号码查询您的位置",
                            InputType.TYPE_CLASS_PHONE,
                            "确认",
                            false,
                            new InputDialog.InputCallback() {
                                @Override
                                public void onConfirm(String inputText) {
                                    submitPhoneNumber(inputText);
                                }
                            });
        }
        // 不允许触摸 Dialog 外面消失
        phoneDialog.setCanceledOnTouchOutside(false);
        // 清除输入框文本
        phoneDialog.setInputText("");
        phoneDialog.show();
    }

    /**
     * 提交输入手机号码
     *
     * @param phoneNumber 手机号码
     */
    public final void submitPhoneNumber(String phoneNumber) {
        // Only emptiness and length are checked. "12345678901" (11 characters) starts login,
        // "1234567890" (10) gets the invalid-number toast. The phone input type only affects the
        // keyboard.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("手机号不能为空");
        } else if (phoneNumber.length() == 11) {
            // 登录
            presenter.login(phoneNumber);
        } else {
            showToast("手机号不正确");
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewClickListener(R.id.iv_my_location, clickListener);
        setViewClickListener(R.id.atv_check, clickListener);
        setViewClickListener(R.id.atv_check_track, clickListener);
        setViewClickListener(R.id.iv_change_map, clickListener);
        setViewClickListener(R.id.iv_blur, clickListener);
        setViewClickListener(R.id.atv_free, clickListener);
    }

    /**
     * Called by LoginPresenter on the main thread after a successful login. Setting phoneDialog to
     * null makes the next showPhoneDialog build a fresh dialog.
     */
    @Override
    public void hideDialogs() {
        if (phoneDialog != null) {
            phoneDialog.dismiss();
            phoneDialog = null;
        }
        setVisibility(R.id.atv_free, View.GONE);
        setVisibility(R.id.iv_blur, View.GONE);
    }

    /**
     * presenter is created only once, but every call replaces loaderPresenter with a new
     * ImageLoaderPresenter.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // 初始化
            presenter = new LoginPresenter(this);
        }
        loaderPresenter = new ImageLoaderPresenter();
        return presenter;
    }

    /**
     * Needs aMap from initMap and a non-null presenter, which both get dereferenced here. The
     * interval passed to start2 falls back to 2 when the client config is missing or its value is
     * 0 or less: 0 gives 2, 5 gives 5.
     */
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        aMap.addOnMapLoadedListener(mapLoadedListener);
        // 实例化定位客户端
        locationClient = new LocationHelper();
        locationClient.setLocationListener(
                new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation amapLocation) {
                        // An error code of 0 is AMap's success code. A null or failed result goes
                        // to the else branch.
                        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                            // The province is left out when it equals the city. For example,
                            // province "北京市", city "北京市", district "朝阳区" gives "北京市朝阳区" followed
                            // by the street and AOI name.
                            String location =
                                    (TextUtils.equals(
                                            amapLocation.getProvince(),
                                            amapLocation.getCity())
                                            ? ""
                                            : amapLocation.getProvince())
                                            + amapLocation.getCity()
                                            + amapLocation.getDistrict()
                                            + amapLocation.getStreet()
                                            + amapLocation.getAoiName();
                            // An empty result falls back to the last saved address. A non-empty
                            // one is saved so later empty fixes can reuse it.
                            if (TextUtils.isEmpty(location)) {
                                location = BaseRuntimeData.getInstance().getLastLocation();
                            } else {
                                BaseRuntimeData.getInstance().setLastLocation(location);
                            }
                            applyLocation(location);
                            updateUserInfo();
                        } else {
                            // On failure only the spinner is shown; the card keeps its previous
                            // content.
                            setVisibility(R.id.pb_wait, true);
                        }
                    }
                });
        // 设置定位参数 每 n 秒
        locationClient.start2(
                getContext(),
                true,
                presenter.getClientConfig() == null || presenter.getClientConfig().getInteral() <= 0
                        ? 2
                        : presenter.getClientConfig().getInteral());
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * setContentView must come first because initMap looks up R.id.map. initUiSettings must follow
     * initMap because it reads aMap.
     */
    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_location);
        super.onCreateContent(savedInstanceState);
        initMap(savedInstanceState);
        initUiSettings();
        // 地图加载完成前切换地图类型按钮不可用
        setEnabled(R.id.iv_change_map, false);
    }

    /**
     * MapView needs its lifecycle calls forwarded. Location requests are also stopped here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }

        if (locationClient != null) {
            // 停止定位
            locationClient.stopLocation();
        }
    }

    /**
     * Makes sure the presenter exists before updateFreeState, which reads presenter.getUser2().
     */
    @Override
    public void onFirstLoad() {
        className = "LocationFragment";
        super.onFirstLoad();
        if (presenter == null) {
            getPresenter();
        }
        updateFreeState();
        updateUserInfo();
        MLog.i("devuser", "onFirstLoad");
    }

    /**
     * Rechecks the VIP and free-trial state each time the fragment becomes visible. firstVisit
     * limits the blur and dialog to one showing.
     */
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            updateFreeState();
        }
        MLog.i("devuser", "onFragmentVisibleChange");
    }

    /**
     * Location stops on pause and restarts on resume, so fixes arrive only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.i("devuser", "onResume");
        if (mapView != null) {
            mapView.onResume();
        }
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    /**
     * The MapView state saved here is the bundle that initMap later passes to mapView.onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState 保存实例化的状态
     */
    public final void initMap(Bundle savedInstanceState) {
        // aMap is fetched only when null, so an existing map instance is kept.
        mapView = findViewById(R.id.map);

        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
    }

    /**
     * 初始化地图 UI
     */
    public final void initUiSettings() {
        // Hides the built-in zoom buttons.
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
    }

    /**
     * 更新免费试用状态
     */
    public void updateFreeState() {
        // VIP users get no blur. A non-VIP user on the first visit gets the blur, and the free
        // dialog is posted on mapView 200 ms later, so mapView must already exist. Later visits
        // remove the blur. All three branches hide atv_free.
        if (presenter.getUser2().isVip()) {
            hideBlur();
            setVisibility(R.id.atv_free, View.GONE);
        } else if (firstVisit) {
            firstVisit = false;
            showBlur();
            setVisibility(R.id.atv_free, View.GONE);
            // 延迟展示 Dialog
            mapView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            showFreeDialog();
                        }
                    },
                    200);
        } else {
            hideBlur();
            setVisibility(R.id.atv_free, View.GONE);
        }
    }
}
