/*
 * Shows the results of a device scan. Devices stored under the devices key are handed to the
 * presenter, counted in a text line and shown with an animation, and a vertical list backed by a
 * ScanAdapter renders them. onCreateContent reads the stored devices and fills the header,
 * onAfterCreate wires up the list, and the back button finishes the page.
 */
package com.module.scanresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.svga.SVGAImageView;
import com.module.scan.R;

import app.scan.ScanAdapter;
import app.scan.ScanPage;
import app.scan.ScanPresenter;
import app.presenter2.BasePresenter;

import java.util.List;

public class ScanResultWidget extends BaseWidget implements ScanPage {
    public ScanPresenter presenter;
    public RecyclerView recyclerView;
    public SVGAImageView svgaView;

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if(v.getId() == R.id.tv_scan) {

            } else if(v.getId() == R.id.iv_back) {
                finish();
            }
        }
    };

    public ScanResultWidget(Context context) {
        super(context);
    }

    public ScanResultWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanResultWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_scan, clickListener);
        setViewOnClick(R.id.iv_back, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if(presenter == null) {
            presenter = new ScanPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        recyclerView = findViewById(R.id.recyclerview);
        // Item animations are turned off, so list updates redraw without animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter is given the presenter, the same object that onCreateContent passed the
        // stored devices to.
        recyclerView.setAdapter(new ScanAdapter(presenter));
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_scan_result);

        List devices = (List) presenter.getStore().getStoredValue("devices", true);
        // A null or empty list leaves the header unchanged and svgaView unassigned. For three
        // devices, for example, the count line reads the prefix, then 3, then the suffix.
        if(devices != null && devices.size() != 0) {
            presenter.addDevices(devices);

            svgaView = findViewById(R.id.svga);
            svgaView.setVideoSource("scan_suspicious_device.svga");

            setText(R.id.tv_count, "共检测出" + devices.size() + "台设备");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
