/*
 * Home screen with a bottom tab bar that switches between list, location and profile fragments in
 * one container. onCreateContent loads the layout, registers with EventBus, builds the tab
 * listener and tabs, adds the first fragment, and sets the foreground notification for the
 * location manager. addViewAction then attaches the listener. onAfterCreate fetches the current
 * user, starts location work, and prompts about battery optimisation and GPS. An Integer event can
 * switch to a tab the API has stored as pending, and a double back press stops location and closes
 * the screen. Fragments are created the first time their tab is shown and then only hidden or
 * shown.
 */
package com.dordabex.main;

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

import androidx.fragment.app.FragmentTransaction;

import com.app.activity.BaseWidget;
import com.app.amaplocation.AmapManager;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.util.Util;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.module.main.R;

import app.api.ApiFacade;

import care.UserListFragment;
import app.dialog.MessageDialog;
import app.presenter2.BasePresenter;
import app.presenter2.MainPresenter;

import java.util.ArrayList;

import location.history.LocationFragment;

import mine.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.iview.HomeView;

import app.model.Descriptor;

import tabitem.TabItem;

public class MainWidget extends BaseWidget implements HomeView {
    public CommonTabLayout tabLayout;
    public MainPresenter presenter;
    public UserListFragment careFragment;
    public MineFragment mineFragment;
    public LocationFragment locationFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Zero means no press
     * yet, so the first press always falls outside the 3000 ms window.
     */
    public long lastBackPressTime = 0;

    public NotificationManager notificationManager = null;
    /**
     * Guards channel creation so buildNotification creates the channel at most once for each
     * widget instance.
     */
    public boolean channelCreated = false;

    public MessageDialog gpsDialog;

    /**
     * Order of entries must match the tab bar positions, because both onTabSelect and
     * getCurrentTab index this list by tab position.
     */
    public ArrayList<Descriptor> tabs = new ArrayList<Descriptor>();
    public OnTabSelectListener tabSelectListener;

    public MainWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MainWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainWidget(Context context) {
        super(context);
    }

    @Override
    public void addViewAction() {
        tabLayout.setOnTabSelectListener(tabSelectListener);
    }

    /**
     * Turns the tab bar's selected index into the key of the TabItem at that index. For example,
     * index 1 gives "location". The cast works because onCreateContent adds only TabItem entries.
     */
    @Override
    public String getCurrentTab() {
        return ((TabItem) tabs.get(tabLayout.getCurrentTab())).getKey();
    }

    /**
     * Created lazily and cached. onEventMainThread and onKeyDown use the field directly, so this
     * must have run before those are reached.
     */
    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new MainPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_main);
        // Registered here and unregistered in onDestroy. Without the unregister, the EventBus
        // would keep a reference to this widget.
        EventBus.getDefault().register(this);
        // Built before addViewAction needs it. Selecting a position looks up that tab's label and
        // passes it to showTab.
        tabSelectListener = new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                Descriptor descriptor = tabs.get(position);
                showTab(descriptor.getLabel());
                if (!TextUtils.equals(descriptor.getLabel(), "关心的人") && !TextUtils.equals(descriptor.getLabel(), "定位") && !TextUtils.equals(descriptor.getLabel(), "安全")) {
                    TextUtils.equals(descriptor.getLabel(), "我的");
                }

            }

            @Override
            public void onTabReselect(int position) {
            }
        };
        tabLayout = findViewById(R.id.tl_bottom);

        tabs.add(new TabItem("关心的人", "care_person"));
        tabs.add(new TabItem("定位", "location"));
        tabs.add(new TabItem("我的", "mine"));
        tabLayout.setTabData(tabs);
        // The first tab's fragment is added right away so the screen is not empty before any tab
        // is selected. Because the field is now set, showTab later only shows or hides it.
        careFragment = new UserListFragment();
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.main_container, careFragment)
                .commit();

        // The location manager gets the notification to show while it runs in the foreground. The
        // text is built by buildNotification below.
        AmapManager.getInstanceWithConfig(BaseRuntimeData.getInstance().getContext()).setForegroundNotification(
                buildNotification(getActivity()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Integer tag) {
        // Acts only on tag 7 when a pending tab key is set. The key is cleared after use so the
        // same switch does not happen again on a later event.
        if (tag.intValue() == 7 && !TextUtils.isEmpty(ApiFacade.getProtocolInfo().getPendingTab())) {
            presenter.onTabSelected(ApiFacade.getProtocolInfo().getPendingTab());
            ApiFacade.getProtocolInfo().setPendingTab("");
        }
    }

    /**
     * A back press shows a toast and stores the time. A second press within 3000 ms stops
     * location, releases the data manager and finishes. For example, presses at t and t+2000 exit,
     * while a second press at t+4000 only shows the toast again. Returns true for every back key
     * event, including key-up, so the system never handles back itself.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                showToast(R.string.press_again_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                AmapManager.getInstanceWithConfig(getContext()).stop();
                presenter.getDataManager().release();
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes location updates each time the screen returns to the foreground, using the
        // application context.
        AmapManager.getInstanceWithConfig(RuntimeData.getInstance().getContext().getApplicationContext()).resume();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        ApiFacade.getServerApi().fetchCurrentUser(null);
        AmapManager.getInstanceWithConfig(getContext()).startWorker();
        Intent intent = new Intent();
        String packageName = getActivity().getPackageName();
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // From API 23 on, the intent either opens the general battery optimisation settings when
        // this package is already exempt, or asks the user to exempt this package by name.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
            if (isIgnoring) {
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            } else {
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
            }
        }
        // Starts the settings screen only if some activity can handle the intent, which avoids a
        // failure when none matches.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intent);
        }
        if (!Util.isGpsEnable(getActivity())) {
            // The dialog is created once and reused, so later calls show the same instance instead
            // of stacking new dialogs.
            if (gpsDialog == null) {
                gpsDialog = new MessageDialog(getContext(), "提醒", "请打开GPS定位", "确认",
                        "", new MessageDialog.Callback() {
                    @Override
                    public void onConfirm(String tag, String msg) {
                        gpsDialog.dismiss();
                    }

                    @Override
                    public void onCancel(String tag) {
                    }
                });
            }
            gpsDialog.show();
        }
    }

    /**
     * On API 26 and above a channel is needed. Its id is the package name, and it is set to have
     * no sound. It is created only on the first call. Older versions use the builder without a
     * channel.
     */
    @SuppressLint("NewApi")
    public final Notification buildNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            String channelId = context.getPackageName();
            if (!channelCreated) {
                // 创建notification channel
                NotificationChannel channel = new NotificationChannel(channelId,
                        "BackgroundLocation", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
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
        // Tapping the notification reopens the hosting activity's class. CLEAR_TOP and SINGLE_TOP
        // bring back an existing instance instead of starting a second one on top.
        Intent nfIntent = new Intent(context, getActivity().getClass());
        nfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // setOnlyAlertOnce keeps later updates to this notification from alerting again. The title
        // and text include the app name taken from resources.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(PendingIntent.getActivity(context, 0, nfIntent, 0)) // 设置PendingIntent
                .setContentTitle(RuntimeData.getInstance().getContext().getString(R.string.app_name) + "正在保护您的安全")
                .setOnlyAlertOnce(true)
                .setContentText("关闭" + RuntimeData.getInstance().getContext().getString(R.string.app_name) + "会导致您的位置丢失，请勿关闭")
                .setWhen(System.currentTimeMillis()); // 设置该通知发生的时间

        Notification notification = builder.build(); // 获取构建好的Notification
        return notification;
    }


    /**
     * Hides every fragment that exists, then adds the selected tab's fragment the first time or
     * shows it after that, all in one transaction. A label that matches none of the three branches
     * leaves all fragments hidden. The commit allows state loss, so a call after the activity has
     * saved its state does not throw.
     */
    public final void showTab(String tabName) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        hideAllFragments(transaction);
        if (TextUtils.equals(tabName, "关心的人")) {
            if (null == careFragment) {
                careFragment = new UserListFragment();
                transaction.add(R.id.main_container, careFragment);
            } else {
                transaction.show(careFragment);
            }
        } else if (TextUtils.equals(tabName, "定位")) {
            if (null == locationFragment) {
                locationFragment = new LocationFragment();
                transaction.add(R.id.main_container, locationFragment);
            } else {
                transaction.show(locationFragment);
            }
        }
        if (TextUtils.equals(tabName, "我的")) {
            if (null == mineFragment) {
                mineFragment = new MineFragment();
                transaction.add(R.id.main_container, mineFragment);
            } else {
                transaction.show(mineFragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Skips fragments not created yet, because hiding a null fragment in the transaction would
     * fail.
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        if (careFragment != null) {
            transaction.hide(careFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (locationFragment != null) {
            transaction.hide(locationFragment);
        }
    }
}
