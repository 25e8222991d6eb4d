/*
 * Lists a history track, either the viewer's own or another user's, and acts as the FootprintView
 * for it. The title is set only through setUser, not in addViewAction. Item refreshes are passed
 * on to FootprintHelper together with this activity.
 */
package com.bravatro.assemble.activitya;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import listener.ClickListener;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;
import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.dordabex.auth.history.historyTrack.HistoryTrackWidget;
import com.bravatro.assemble.R;

import app.footprint.FootprintHelper;
import app.footprint.FootprintView;

public class HistoryTrackListActivity extends BaseActivity implements FootprintView {

    @Override
    public void setUser(User user) {
        if (user == null){
            setTitle("自己历史轨迹");
        }else {
            setTitle(user.getShowName());
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_white_back, new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        setTitleTextColor(0xFFFFFFFF);
        setTitleBackgroundColor(0xFF396DE6);
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        className  = "HistoryTrackListActivity";
        setContentView(R.layout.activity_history_track_list);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#396DE6"), false);

    }

    @Override
    public CoreWidget onCreateWidget() {
        HistoryTrackWidget historyTrackWidget = findViewById(R.id.widget);
        historyTrackWidget.start(this);
        return historyTrackWidget;
    }

    @Override
    public void notifyItemChanged(int position) {
        FootprintHelper.notifyItem(this,position);
    }
}
