/*
 * Form for adding or editing one remind location. onAfterCreate takes the point and user id from
 * the presenter cache: a cached point means edit mode (1), none means add mode (0), and the mode
 * sets the title and the save-button text. Choosing a location opens the selection screen, and its
 * result (request code 26) either refreshes the current point's position or becomes the point.
 * Saving checks for a point and a non-blank trimmed name, then updates or adds through the
 * presenter. After onSaved or onDeleted, the screen closes 200 ms later.
 */
package com.brivono.modificationremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import listener.ClickListener;

import style.ViewStyler;

import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.LocationPoint;
import com.app.util.DisplayHelper;
import com.module.careperson.R;

import h7.ModificationRemindPresenter;
import h7.ModificationRemindView;

import app.dialog.MessageDialog;

import app.presenter2.BasePresenter;

public class ModificationRemindWidget extends BaseWidget implements ModificationRemindView {


    public ModificationRemindPresenter presenter;
    public LocationPoint point;
    /**
     * Assigned in onCreateContent; the save handler and onAfterCreate read it.
     */
    public EditText nameEdit;

    public ModificationRemindWidget(Context context) {
        super(context);
    }

    public ModificationRemindWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModificationRemindWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_save, clickListener);
        setViewOnClick(R.id.ll_choose_container, clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_save) {
                // A location must be chosen first, then the trimmed name must be non-empty. A name
                // of only spaces fails the check.
                if (point == null) {
                    showToast("没有选择地址！");
                    return;
                }
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    showToast("名称不能为空！");
                    return;
                }
                point.setName(nameEdit.getText().toString().trim());
                // The mode was fixed in onAfterCreate from whether a cached point existed.
                if (presenter.isEditMode()) {
                    presenter.updatePoint(point);
                } else {
                    presenter.addPoint(point);
                }

            } else if (id == R.id.ll_choose_container) { //选择地址

                // Passes the current point, which is null in add mode until a location has been
                // chosen.
                presenter.getRouter().openSelectLocation(point);

            }
        }
    };

    @Override
    public void onSaved() {
        // Waits 200 ms before closing the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();
            }
        }, 200);

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new ModificationRemindPresenter(this);
        return presenter;
    }


    @Override
    public void onDeleted() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                finish();
            }
        }, 200);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 26) {
            LocationPoint res = (LocationPoint) presenter.getCache().getStoredValue("select_address", true);
            if (res == null)
                return;
            // An existing point keeps its id and name; only longitude, latitude, radius and
            // location text are copied from the result.
            if (point != null) {//更新位置信息
                point.setLongitude(res.getLongitude());
                point.setLatitude(res.getLatitude());
                point.setRadius(res.getRadius());
                point.setLocation(res.getLocation());
            } else
                point = res;

            // The label shows the location text of the returned result.
            if (point != null)
                setText(R.id.tv_location, res.getLocation());
        }
    }

    public boolean isAddMode() {
        return !presenter.isEditMode();
    }

    public void showDeleteConfirm() {
        new MessageDialog(getContext(), "提示", "确认删除该地点通知吗？", "立即删除", "delete", confirmListener).show();
    }

    public MessageDialog.Callback confirmListener = new MessageDialog.Callback() {
        @Override
        public void onConfirm(String tag, String extra) {
            // Deletes by the current point's id, which only edit mode supplies from the cache.
            presenter.deletePoint(point.getId());
        }

        @Override
        public void onCancel(String tag) {

        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Both cached values are read here, once per creation.
        point = (LocationPoint) presenter.getCache().getStoredValue("LOCATIONPOINT", true);
        String with = (String) presenter.getCache().getStoredValue("USERID", true);
        presenter.setUserId(with);
        // Mode 1 (edit) when a point was passed in, 0 (add) otherwise.
        presenter.setMode(point == null ? 0 : 1);
        if (point != null) {
            ((BaseActivity) getActivity()).setTitle("编辑地点");
            setText(R.id.tv_save, "确认");
            if (!TextUtils.isEmpty(point.getName())) {
                nameEdit.setText(point.getName());
                // Places the cursor after the existing name.
                nameEdit.setSelection(point.getName().length());
            }
            setText(R.id.tv_location, point.getLocation());
        } else {
            ((BaseActivity) getActivity()).setTitle("添加地点");
            setText(R.id.tv_save, "保存提醒地点");
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_add_remind);
        nameEdit = findViewById(R.id.et_name);
        // The name field and the location picker get the same shadow, with sizes converted from
        // dp.
        ViewStyler.setShadow(nameEdit, Color.WHITE, DisplayHelper.dp2px(10), 0xBFC8C8C8,
                DisplayHelper.dp2px(9), 0, 0);
        ViewStyler.setShadow(findViewById(R.id.ll_choose_container), Color.WHITE, DisplayHelper.dp2px(10), 0xBFC8C8C8,
                DisplayHelper.dp2px(9), 0, 0);


    }

}
