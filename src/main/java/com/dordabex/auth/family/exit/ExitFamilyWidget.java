/*
 * Confirms leaving a family, or disbanding it when the current user created it. onAfterCreate
 * picks the tip and button texts from presenter.isFamilyCreator(). Tapping the exit button sends a
 * first exit request to the presenter. showConfirmDialog displays a warning whose confirm repeats
 * the request as confirmed, and close ends the screen.
 */
package com.dordabex.auth.family.exit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.module.auth.R;

import app.dialog.MessageDialog;

import exitfamily.ExitFamilyPresenter;
import exitfamily.ExitFamilyView;

import app.presenter2.BasePresenter;

public class ExitFamilyWidget extends BaseWidget implements ExitFamilyView {
    public ExitFamilyPresenter presenter;
    /**
     * Set once in onAfterCreate from the presenter, and used only to choose which texts are shown.
     */
    public boolean isCreator = false;

    public ExitFamilyWidget(Context context) {
        super(context);
    }

    public ExitFamilyWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExitFamilyWidget(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_exit_family);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // presenter is used without a null check, so getPresenter must have created it before this
        // runs.
        isCreator = presenter.isFamilyCreator();
        if(isCreator){
            setText(R.id.tv_tip,"退出家庭将解散您创建的家庭，是否确认？");
            setText(R.id.tv_exit,"确认解散");
        }else{
            setText(R.id.tv_tip,"退出家庭将无法与其他成员共享位置是否确认？");
            setText(R.id.tv_exit, "确认退出");
        }
    }


    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new ExitFamilyPresenter(this);
        }
        return presenter;
    }

    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_exit, clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
           if(view.getId()==R.id.tv_exit){
               // 0: first request, 1: confirmed in the dialog
               presenter.exitFamily(0);
           }
        }
    };

    @Override
    public void close() {
       finish();
    }

    @Override
    public void showConfirmDialog(String msg) {
        // Cancel does nothing, so the screen stays open and no confirmed request is sent.
        new MessageDialog(getContext(), "重要操作提醒", msg , "", new MessageDialog.Callback() {
            @Override
            public void onConfirm(String inputTxt, String tag) {
                presenter.exitFamily(1);
            }

            @Override
            public void onCancel(String tag) {
            }
        }).show();
    }
}
