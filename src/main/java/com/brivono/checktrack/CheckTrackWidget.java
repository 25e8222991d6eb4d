/*
 * Shows one user's location history on an AMap map for a chosen time window. After creation it
 * fills a default three-hour window, and once the map has loaded it asks the presenter for points.
 * The presenter answers through showTrack, which draws a textured polyline with start and end
 * markers, animates a marker along the line and opens a list dialog of the points. The dateRange
 * array is the state shared by the time pickers, the time labels and the query. The map's
 * lifecycle is forwarded from this widget's own lifecycle methods.
 */
package com.brivono.checktrack;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import listener.ClickListener;

import map.location.MapHelper;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.trace.TraceListener;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.module.careperson.R;

import app.dialog.MessageDialog;

import app.presenter2.BasePresenter;

import trackquery.CheckTrackPresenter;
import trackquery.CheckTrackView;

import app.track.TrackHistoryDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.TimeFormatter;

public class CheckTrackWidget extends BaseWidget implements CheckTrackView, TraceListener {
    /**
     * Created lazily in getPresenter; onAfterCreate and requestTrack use it without a null check,
     * so they rely on it being set already.
     */
    public CheckTrackPresenter presenter;
    public MapView mapView = null;
    /**
     * Only set through setSavedInstanceState; if that is not called before onAfterCreate, the map
     * is created with a null bundle.
     */
    public Bundle savedInstanceState;
    public AMap aMap;
    public UiSettings uiSettings;
    /**
     * Index 0 holds the start time and index 1 the end time, both as formatted text; the pickers
     * write here, the labels mirror it and requestTrack reads it.
     */
    public String[] dateRange = new String[2];
    public User user;

    // 轨迹弹窗
    public TrackHistoryDialog trackDialog;

    // 起点图标
    public final int startDotIcon = R.mipmap.icon_track_dot_blue;
    // 终点图标
    public final int endDotIcon = R.mipmap.icon_track_dot_red;
    // 轨迹纹理
    public final int trackTexture = R.mipmap.icon_track_vein;

    public CheckTrackWidget(Context context) {
        super(context);
    }

    public CheckTrackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckTrackWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        this.loadLayout(R.layout.widget_check_track);
        mapView = findViewById(R.id.map);
    }

    /**
     * The automatic query passes false, so an empty result only recentres the map and does not
     * show the "no track" dialog.
     */
    public AMap.OnMapLoadedListener mapLoadedListener = new AMap.OnMapLoadedListener() {
        @Override
        public void onMapLoaded() {
            requestTrack(false);
        }
    };

    /**
     * One handler serves the five views registered in addViewAction and dispatches on the view id.
     */
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int id = view.getId();
            if (id == R.id.iv_my_location) {
                MapHelper.showLocationDefault(aMap);

            } else if (id == R.id.iv_check_track) {
                // 查询轨迹
                requestTrack(true);

            } else if (id == R.id.tv_start_time) {
                // 选择开始时间
                showTimePicker(true);

            } else if (id == R.id.tv_end_time) {
                // 选择结束时间
                showTimePicker(false);

            } else if (id == R.id.view_top_left) {
                // 返回
                CheckTrackWidget.this.finish();
            }
        }
    };

    @Override
    public void addViewAction() {
        this.setViewOnClick(R.id.iv_my_location, clickListener);
        this.setViewOnClick(R.id.iv_check_track, clickListener);
        this.setViewOnClick(R.id.tv_start_time, clickListener);
        this.setViewOnClick(R.id.tv_end_time, clickListener);
        this.setViewOnClick(R.id.view_top_left, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new CheckTrackPresenter(this);
        }
        return this.presenter;
    }

    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // 展示地图
        this.mapView.onCreate(this.getSavedInstanceState());
        if (aMap == null) {
            aMap = this.mapView.getMap();
        }

        // Registering here ties the first track query to the map having loaded, so overlays and
        // camera moves only start on a ready map.
        aMap.addOnMapLoadedListener(mapLoadedListener);

        // 设置ui
        uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        // 获取参数
        user = (User) this.getParam();

        // 设置返回图标
        this.setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);

        // Without a user the time window stays empty, so any later requestTrack stops at its
        // "choose a date range" toast.
        if (user == null) {
            return;
        }
        // 默认历史 3 小时之内
        dateRange[0] = TimeFormatter.format((System.currentTimeMillis() / 1000) - 3 * 3600);
        dateRange[1] = TimeFormatter.format((System.currentTimeMillis() / 1000));

        // 设置界面显示
        setText(R.id.tv_start_time, dateRange[0]);
        setText(R.id.tv_end_time, dateRange[1]);

        // 检查的是本人显示“我自己”
        String showNameText = String.valueOf(user.getId()).equals(String.valueOf(presenter.getUser2().getId())) ? "我自己" : (TextUtils.isEmpty(user.getShowName()) ? user.getMobile() : user.getShowName());
        setText(R.id.txt_top_center, showNameText);
    }

    /**
     * Clears every overlay on the map so results of earlier queries do not stack, then passes the
     * user id and both bounds, converted back to seconds, to the presenter along with showSuccess.
     */
    public final void requestTrack(boolean showSuccess) {
        if (TextUtils.isEmpty(dateRange[0]) || TextUtils.isEmpty(dateRange[1])) {
            showToast("请选择日期范围");
            return;
        }

        if (user == null) {
            return;
        }

        // clear the old trace
        aMap.clear();

        // request the trace
        presenter.queryTrack(String.valueOf(user.getId()), TimeFormatter.toSeconds(dateRange[0]) + "", TimeFormatter.toSeconds(dateRange[1]) + "", showSuccess);

    }

    /**
     * When this end of the window already has text, it is parsed to preset the picker; text that
     * fails to parse leaves the calendar, and so the preset, on the current time.
     */
    public void showTimePicker(final boolean isStart) {
        DateTimePicker picker = new DateTimePicker(getActivity(), 2, 3);
        if (!TextUtils.isEmpty(dateRange[isStart ? 0 : 1])) {
            Calendar calendar = Calendar.getInstance();
            Date date = TimeFormatter.parse(dateRange[isStart ? 0 : 1]);
            if (date != null) {
                calendar.setTime(date);
            }
            // Calendar.MONTH is zero-based, so January (0) is passed as 1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            picker.setSelectedItem(month, day, hour, minute);
        }
        picker.setOnDateTimePickListener(new DateTimePicker.OnMonthDayTimePickListener() {

            @Override
            public void onDateTimePicked(String month, String day, String hour, String minute) {
                // The picked value goes to both the label and dateRange, so the next query and the
                // next opening of the picker use it.
                StringBuilder sb = buildDateTimeString(month, day, hour, minute);
                setText(isStart ? R.id.tv_start_time : R.id.tv_end_time, sb);
                dateRange[isStart ? 0 : 1] = sb.toString();
            }
        });
        picker.show();
    }

    /**
     * The picker supplies no year, so the current year is prepended and the seconds are fixed at
     * 00, giving text shaped "year-month-day hour:minute:00" from the picker's strings as given.
     */
    public StringBuilder buildDateTimeString(String month, String day, String hour, String minute) {
        StringBuilder sb = new StringBuilder();
        // 默认为当前年
        int year = Calendar.getInstance().get(Calendar.YEAR);

        sb.append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append("00");
        return sb;
    }

    /**
     * AMap's MapView must receive the host's destroy, pause and resume events; the null checks
     * here and below cover calls made before onCreateContent has found the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void setSavedInstanceState(Bundle state) {
        savedInstanceState = state;
    }

    public LatLng toLatLng(LocationPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * Null or empty data recentres the map and shows the "no track in this period" dialog only
     * when showToast is true; otherwise the points are drawn and also listed in the dialog.
     */
    @Override
    public void showTrack(List<LocationPoint> data, boolean showToast) {
        if (data == null || data.isEmpty()) {
            MapHelper.showLocationDefault(aMap);
            if (!showToast) {
                return;
            }

            // Both callbacks are empty, so the dialog only informs and closes.
            new MessageDialog(getContext(), "提示", "查询期间无轨迹信息", "我知道了", "", new MessageDialog.Callback() {
                @Override
                public void onConfirm(String from, String extra) {

                }

                @Override
                public void onCancel(String from) {

                }
            }).show();

            return;
        }


        List<LatLng> points = this.toLatLngList(data);

        PolylineOptions poll = createPolylineOptions(points);
        // The first point sets the first camera move and the start marker, the last point the end
        // marker; drawTrack then issues further camera animations.
        drawTrack(points, aMap, poll, CameraUpdateFactory.newLatLngZoom(points.get(0), 100), createMarker(points.get(0), startDotIcon), createMarker(points.get(points.size() - 1), endDotIcon), true);

        // 轨迹列表
        showTrackDialog(data);
    }

    /**
     * One dialog is kept for the widget's life: it is created with the first result, later results
     * replace its content through updateLocations, and it is shown again each time.
     */
    public final void showTrackDialog(List<LocationPoint> data) {
        if (trackDialog == null) {
            trackDialog = new TrackHistoryDialog(getContext(), data);
        } else {
            trackDialog.updateLocations(data);
        }

        trackDialog.show();
    }

    public List<LatLng> toLatLngList(List<LocationPoint> involved) {
        List<LatLng> points = new ArrayList<>();
        for (LocationPoint p : involved) {
            points.add(toLatLng(p));
        }
        return points;
    }

    @Override
    public void onRequestFailed(int rawCode, String msg) {
        // Failures are only logged; nothing is shown to the user.
        MLog.d("lihua", "onRequestFailed");
    }

    @Override
    public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

    }

    /**
     * TraceListener callback carrying a processed line; it is drawn the same way as a query result
     * but without the list dialog, and the empty check keeps get(0) from throwing.
     */
    @Override
    public void onFinished(int lineID, List<LatLng> linepoints, int distance, int watingtime) {
        if (linepoints.isEmpty()) {
            return;
        }

        PolylineOptions poll = createPolylineOptions(linepoints);
        drawTrack(linepoints, aMap, poll, CameraUpdateFactory.newLatLngZoom(linepoints.get(0), 100), createMarker(linepoints.get(0), startDotIcon), createMarker(linepoints.get(linepoints.size() - 1), endDotIcon), true);
    }

    /**
     * Order is: optional camera move, polyline, start and end markers, optional moving marker, and
     * finally a camera animation framing the first and last points; points must hold at least one
     * element because its first and last are read.
     */
    public void drawTrack(List<LatLng> points, AMap map, PolylineOptions poll, CameraUpdate move, MarkerOptions start, MarkerOptions end, boolean animation) {
        if (move != null) {
            map.animateCamera(move);
        }
        map.addPolyline(poll);

        map.addMarker(start);
        map.addMarker(end);

        if (animation) {
            this.moveMarkerAlongTrack(map, points);
        }

        zoomToBounds(points.get(0), points.get(points.size() - 1));
    }

    /**
     * Reads exactly the first two arguments, so callers pass the two corner points; the bounds are
     * padded by 200 pixels.
     */
    public void zoomToBounds(LatLng... points) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(points[0]);
        builder.include(points[1]);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
    }

    public MarkerOptions createMarker(LatLng moveToPoint, int res) {
        // Anchor 0.5, 0.5 centres the icon on the coordinate.
        return new MarkerOptions().position(moveToPoint).icon(BitmapDescriptorFactory.fromResource(res)).anchor(0.5f, 0.5f);
    }

    // 平滑移动
    public final void moveMarkerAlongTrack(AMap aMap, List<LatLng> points) {
        if (points == null || points.isEmpty() || points.size() < 3) {
            // 轨迹中的点不少于3个时才进行平滑移动
            return;
        }

        // Frames the first point and the second-to-last point with 50 pixels of padding.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(points.get(0), points.get(points.size() - 2)), 50));

        SmoothMoveMarker smoothMarker = new SmoothMoveMarker(aMap);
        smoothMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.icon_move_point));

        LatLng drivePoint = points.get(0);
        // Finds the track position nearest the first point, overwrites that element with the first
        // point and animates from that index onward; subList is a view, so both the set call and
        // the slice act on the caller's list.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, drivePoint);
        points.set(pair.first, drivePoint);
        List<LatLng> subList = points.subList(pair.first, points.size());

        // 设置滑动的轨迹坐标点
        smoothMarker.setPoints(subList);

        // 设置滑动的总时间
        smoothMarker.setTotalDuration(calcMoveDuration(points.size()));

        // 开始滑动
        smoothMarker.startSmoothMove();
    }

    /**
     * Up to 30 points gives 3; above that it is one unit per ten points by integer division, so 45
     * points gives 4 and 300 gives 30.
     */
    public final int calcMoveDuration(int size) {
        if (size <= 30) {
            return 3;
        } else {
            return size / 10;
        }
    }

    public final PolylineOptions createPolylineOptions(List<LatLng> points) {
        // Width 20 and a blue colour, with the texture enabled so the line is drawn using the vein
        // bitmap.
        return new PolylineOptions().addAll(points).width(20).color(Color.parseColor("#0057FF")).setCustomTexture(BitmapDescriptorFactory.fromResource(trackTexture)).setUseTexture(true);
    }
}
