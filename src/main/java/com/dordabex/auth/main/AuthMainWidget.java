/*
 * Hosts the main screen, with five bottom tabs whose fragments share one container and are added
 * on first use, then hidden or shown as tabs change. After creation it requests the current user,
 * starts the location worker, opens battery-optimization settings or an exemption request, and
 * shows a dialog when GPS is off. Background location runs with a notification built by
 * buildLocationNotification. Reporting restarts on every resume and stops when a second back press
 * within three seconds exits. The widget registers with EventBus when content is created and
 * unregisters on destroy, and an integer event of 7 passes a stored push message to the presenter.
 */
package com.dordabex.auth.main;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseWidget;
import com.app.amaplocation.AmapManager;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.util.Util;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.auth.R;
import com.dordabex.auth.dialog.SelectMenuDialog;

import java.util.ArrayList;

import app.api.ApiFacade;
import authmain.AuthMainPresenter;
import authmain.AuthMainView;
import app.dialog.MessageDialog;
import app.family.map.FamilyMapFragment;
import app.history.HistoryFragment;
import app.module.location.LocationAuthFragment;
import map.MapFragment;
import app.presenter2.BasePresenter;
import app.presenter2.ImageLoaderPresenter;
import app.personal.menu.ProfileFragment;
import app.model.Descriptor;
import tabitem.TabItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AuthMainWidget extends BaseWidget implements AuthMainView {

    public CommonTabLayout tabLayout;

    /**
     * Each tab fragment stays null until its tab is first shown and is reused afterwards, so
     * hiding it and showing it again keeps its state.
     */
    public FamilyMapFragment homeFragment;
    public LocationAuthFragment locationFragment;
    public HistoryFragment historyFragment;
    public ProfileFragment mineFragment;
    public MapFragment mapFragment;

    /**
     * The GPS dialog is created on the first need and reused after that.
     */
    public MessageDialog gpsDialog;

    public AuthMainPresenter presenter;
    public ImageLoaderPresenter imageLoader;
    /**
     * Time in milliseconds of the back press that last showed the exit toast; starting at zero
     * makes the first press always warn.
     */
    public long lastBackPressTime = 0L;

    /**
     * The cached manager and the channelCreated flag stop repeated notification builds from
     * registering the channel again.
     */
    public NotificationManager notificationManager = null;
    public boolean channelCreated = false;

    public AuthMainWidget(Context context) {
        super(context);
    }

    public AuthMainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthMainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        tabLayout.setOnTabSelectListener(tabSelectListener);
        findViewById(R.id.fl_add).setOnClickListener(addClickListener);
    }

    @Override
    public String getCurrentTab() {
        // Maps the layout's selected index back to its TabItem, which relies on tabs keeping the
        // same order that was given to setTabData.
        return ((TabItem) tabs.get(tabLayout.getCurrentTab())).getTag();
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new AuthMainPresenter(this);
        }

        // The image loader is created lazily together with the presenter.
        if (imageLoader == null) {
            imageLoader = new ImageLoaderPresenter(0xFFFFFFFF);
        }

        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        ApiFacade.getServerApi().fetchCurrentUser(null);
        AmapManager.getInstanceWithConfig(getContext()).startWorker();

        Intent intent = new Intent();
        String packageName = getActivity().getPackageName();
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // The battery-optimization query needs API 23; below that the intent is left without an
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                // 已经加入白名单
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                // For a package that is not yet exempt, this asks the system to exempt it, naming
                // the package through a package: URI.
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
        }
        // The intent starts only if some activity can handle it, which avoids a crash on devices
        // that lack the settings screen.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        }

        boolean isEnable = Util.isGpsEnable(getActivity());

        if (!isEnable) {
            // Confirm dismisses the dialog and cancel is a no-op, so the dialog is only a warning.
            if (gpsDialog == null) {
                gpsDialog = new MessageDialog(getContext(), "提醒", "请打开GPS定位", "确认", "", new MessageDialog.Callback() {
                    @Override
                    public void onConfirm(String content, String extra) {
                        gpsDialog.dismiss();
                    }

                    @Override
                    public void onCancel(String extra) {

                    }
                });
            }
            gpsDialog.show();
        }

    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_auth_main);

        // Paired with unregister in onDestroy so the bus drops this widget once it is destroyed.
        EventBus.getDefault().register(this);

        tabLayout = findViewById(R.id.tl_bottom);

        // The order here fixes the positions that selectTabAt and getCurrentTab index into; the
        // third tab has an empty title and uses an icon in both states.
        tabs.add(new TabItem("家庭", "one"));
        tabs.add(new TabItem("地点", "two"));
        tabs.add(new TabItem("", "three", R.mipmap.icon_my_location_auth, R.mipmap.icon_my_location_auth));
        tabs.add(new TabItem("历史", "four"));
        tabs.add(new TabItem("我的", "five"));
        tabLayout.setTabData(tabs);

        // Show the first tab's fragment right away
        homeFragment = new FamilyMapFragment();
        // The first tab's fragment is added directly so content shows before any tab event; a
        // later switch to "one" finds homeFragment set and only shows it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_container, homeFragment).commit();

        // Background location is enabled using the notification from buildLocationNotification and
        // the runtime-data context.
        AmapManager.getInstanceWithConfig(BaseRuntimeData.getInstance().getContext()).enableBackgroundLocation(buildLocationNotification(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer integer) {
        // Only the value 7 is handled; clearing the stored message to empty after handing it over
        // means a repeated event does not handle it twice.
        if (integer == 7) {
            if (!TextUtils.isEmpty(ApiFacade.getProtocolInfo().getPendingPushMessage())) {
                presenter.handleMessage(ApiFacade.getProtocolInfo().getPendingPushMessage());
                ApiFacade.getProtocolInfo().setPendingPushMessage("");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With lastBackPressTime 0, a press at 10000 ms gives 10000 > 3000, so the toast shows
            // and 10000 is stored; a press at 12000 ms gives 2000, which stops reporting, runs the
            // exit helper and finishes.
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                showToast(R.string.press_again_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AmapManager.getInstanceWithConfig(getContext()).stopReporting();
                presenter.getExitHelper().exit();
                finish();
            }
        }
        // Every back key event, including key-up, is reported as handled so the default back
        // behaviour never runs; other keys return false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reporting restarts on each resume, which pairs with stopReporting on the exit path.
        AmapManager.getInstanceWithConfig(RuntimeData.getInstance().getContext().getApplicationContext()).startReporting();
    }

    // Builds the notification shown while location runs in the background
    @SuppressLint("NewApi")
    public final android.app.Notification buildLocationNotification(Context context) {
        Notification.Builder builder = null;
        android.app.Notification notification = null;
        // From API 26 a notification must name a channel; this one uses the package name as its
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = context.getPackageName();
            // The channel is registered at most once per widget instance.
            if (!channelCreated) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                // A null sound keeps the channel silent.
                channel.setSound(null, null);
                channel.setLightColor(Color.BLUE);
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
                channelCreated = true;
            }
            builder = new Notification.Builder(context.getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(context.getApplicationContext());
        }

        // Tapping the notification opens this activity class; CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance rather than stacking a new one.
        Intent nfIntent = new Intent(context, getActivity().getClass());
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // setOnlyAlertOnce stops rebuilt copies of this notification from alerting again; both the
        // title and the text include the app name.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(context, 0, nfIntent, 0))
                .setContentTitle(RuntimeData.getInstance().getContext().getString(R.string.app_name) + "正在保护您的安全")
                .setOnlyAlertOnce(true)
                .setContentText("关闭" + RuntimeData.getInstance().getContext().getString(R.string.app_name) + "会导致您的位置丢失，请勿关闭")
                .setWhen(System.currentTimeMillis());

        notification = builder.build();
        return notification;
    }

    public OnTabSelectListener tabSelectListener = new OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            selectTabAt(position);
        }

        @Override
        public void onTabReselect(int position) {
            // A reselect runs the same switch, which hides everything and shows the current
            // fragment again.
            selectTabAt(position);
        }
    };

    public View.OnClickListener addClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.fl_add) {
                // Opens the menu dialog on the hosting activity.
                new SelectMenuDialog(((AuthMainWidget)AuthMainWidget.this).getActivity()).show();
            }
        }
    };

    // Hides every created fragment, then adds or shows the one for the given tab
    public final void switchToTab(String id) {
        // Hiding every created fragment first leaves only the chosen one visible; an unmatched id
        // leaves all of them hidden.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        hideAllFragments(transaction);
        if (TextUtils.equals(id, "one")) {
            if (homeFragment == null) {
                homeFragment = new FamilyMapFragment();
                transaction.add(R.id.main_container, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
        } else if (TextUtils.equals(id, "two")) {
            if (locationFragment == null) {
                locationFragment = new LocationAuthFragment();
                transaction.add(R.id.main_container, locationFragment);
            } else {
                transaction.show(locationFragment);
            }
        } else if (TextUtils.equals(id, "three")) {
            if (mapFragment == null) {
                mapFragment = new MapFragment();
                transaction.add(R.id.main_container, mapFragment);
            } else {
                transaction.show(mapFragment);
            }
        } else if (TextUtils.equals(id, "four")) {
            if (historyFragment == null) {
                historyFragment = new HistoryFragment();
                transaction.add(R.id.main_container, historyFragment);
            } else {
                transaction.show(historyFragment);
            }
        } else if (TextUtils.equals(id, "five")) {
            if (mineFragment == null) {
                mineFragment = new ProfileFragment();
                transaction.add(R.id.main_container, mineFragment);
            } else {
                transaction.show(mineFragment);
            }
        }

        // Allowing state loss lets a switch go through even after the activity state is saved, but
        // such a change may not survive a restore.
        transaction.commitAllowingStateLoss();
    }

    public final void hideAllFragments(FragmentTransaction transaction) {
        // Fragments that were never created are skipped.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (locationFragment != null) {
            transaction.hide(locationFragment);
        }
        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }
        if (historyFragment != null) {
            transaction.hide(historyFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    public final void selectTabAt(int position) {
        // The position indexes into tabs, and the resulting name must equal one of the ids
        // switchToTab compares against.
        switchToTab(tabs.get(position).getName());
    }

    /**
     * Filled in onCreateContent; its indices match the tab layout positions.
     */
    public ArrayList<Descriptor> tabs = new ArrayList<Descriptor>();

}
