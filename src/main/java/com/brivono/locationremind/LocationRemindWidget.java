/*
 * Shows the list of remind locations for one chosen user and handles editing, deleting and adding
 * them, with LocationRemindPresenter holding the data and routing to other screens. The presenter
 * reloads on create and again 500 ms after each resume, and refreshContent updates the name
 * header, the list visibility and the user-picker entries. A tap on a point without an id, or
 * "edit" on a home or company point, opens location selection. The result comes back through
 * onActivityResult with request code 26 and is added or updated according to the selectedPoint
 * remembered before leaving. getPresenter creates the presenter lazily, and onAfterCreate relies
 * on recyclerView from onCreateContent.
 */
package com.brivono.locationremind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.careperson.R;

import g7.LocationRemindAdapter;
import g7.LocationRemindPresenter;
import g7.LocationRemindView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CategoryDialog;
import app.dialog.MessageDialog;

import model.CategoryItem;

import app.presenter2.BasePresenter;

public class LocationRemindWidget extends BaseWidget implements LocationRemindView {


    public LocationRemindPresenter presenter;
    public RecyclerView recyclerView;
    public LocationRemindAdapter adapter;
    /**
     * Point being edited or deleted. onPointSelected and the action sheet set it; onActivityResult
     * and confirmListener read it, so it must be set before either runs.
     */
    public LocationPoint selectedPoint;
    /**
     * Entries for the user picker, created in onAfterCreate. refreshContent clears and refills
     * this same list instance rather than replacing it.
     */
    public List<CategoryItem> items;

    public LocationRemindWidget(Context context) {
        super(context);
    }

    public LocationRemindWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationRemindWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPointSelected(int position) {
        LocationPoint point = presenter.getPoint(position);
        // Only a point with an empty id reacts to a tap: it is remembered and location selection
        // opens with no starting point. Tapping a point that has an id does nothing here.
        if (TextUtils.isEmpty(point.getId())) {
            selectedPoint = point;
            presenter.getRouter().openSelectLocation(null);
        }
    }

    @Override
    public void showPointMenu(int position) {


        List<CategoryItem> items = new ArrayList<CategoryItem>();
        items.add(new CategoryItem("修改位置", 0xFF1B2234));
        items.add(new CategoryItem("删除位置", 0xFFFF305E));
        CategoryDialog actionSheet = new CategoryDialog(getContext(), items);
        actionSheet.setTitleColor(0xFF50A0F3);
        actionSheet.setListener(new CategoryDialog.CategoryListener() {
            @Override
            public void onItemSelected(int index, CategoryItem item) {
                // The point is read again from its position when an action is chosen, not when the
                // menu opened.
                selectedPoint = presenter.getPoint(position);
                if (index == 0) {//修改位置
                    // Home and company points skip the modification screen. Their new position is
                    // handled in onActivityResult, which keeps their type and fixed name; other
                    // points open the modification screen in mode 1 with an empty user id.
                    if (selectedPoint.isHome() || selectedPoint.isCompany())
                        presenter.getRouter().openSelectLocation(null);//家或公司直接进入定位页面
                    else
                        presenter.getRouter().openModificationRemind(1, "", selectedPoint);
                } else if (index == 1) {//删除
                    // Deletion happens only after confirmation, through confirmListener, which
                    // deletes selectedPoint by its id.
                    new MessageDialog(getContext(), "提示", "您确认要删除位置信息吗？", "确认删除", "delete", confirmListener).show();

                }
            }
        });
        actionSheet.show();

    }

    public MessageDialog.Callback confirmListener = new MessageDialog.Callback() {
        @Override
        public void onConfirm(String tag, String extra) {
            presenter.deletePoint(selectedPoint.getId());
        }

        @Override
        public void onCancel(String tag) {

        }
    };

    @Override
    public void refreshContent(boolean isChange) {
        User withUser = presenter.getWithUser();
        if (withUser != null) {
            // Falls back to the mobile number when the nickname is empty.
            setText(R.id.tv_name, TextUtils.isEmpty(withUser.getNickname()) ?
                    presenter.getWithUser().getMobile() : presenter.getWithUser().getNickname());
        }
        // The list is hidden whenever isChange is true.
        setVisibility(R.id.recyclerview, !isChange);
        setVisibility(R.id.tv_name, presenter.getWithUser() != null);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        List<User> users = presenter.getUsers();
        // A null or empty user list leaves the previous picker entries in place.
        if (users != null && !users.isEmpty()) {
            items.clear();
            for (User u:users){
                items.add(new CategoryItem(u.getNickname(),0xFF1B2234,u));
            }
        }
    }


    @Override
    public void addViewAction() {
        setViewOnClick(R.id.tv_name, clickListener);
        setViewOnClick(R.id.tv_custom, clickListener);
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.tv_name) {
                showAddressPicker();
            } else if (v.getId() == R.id.tv_custom) {//添加自定义位置
                // The limit counts every point returned by getPoints. With a maximum of 5 and 5
                // points, the notice dialog appears with its buttons hidden and nothing opens.
                int size = presenter.getPoints().size();
                if (size >= presenter.getMaxCustomCount()) {
                    MessageDialog dialog = new MessageDialog(getContext(), "提示", "每个好友最多添加\n" + presenter.getMaxCustomCount() + "个提醒地点", "我知道了", "delete", null);
                    dialog.setButtonsVisibility(View.GONE);
                    dialog.show();
                } else {
                    // With a chosen user, the modification screen opens in mode 0 with that user's
                    // id; with no user, the add-friend screen opens instead.
                    if (presenter.getWithUser() != null)
                        presenter.getRouter().openModificationRemind(0, presenter.getWithUser().getId() + "", null);
                    else
                        presenter.getRouter().openAddFriend();
                }
            }
        }
    };

    public CategoryDialog actionSheet;

    public void showAddressPicker() {

        // The dialog is built once with the items list. The listener is set again on every call.
        if (actionSheet == null) {
            actionSheet = new CategoryDialog(getContext(), items, true);
        }
        actionSheet.setListener(new CategoryDialog.CategoryListener() {
            @Override
            public void onItemSelected(int position, CategoryItem item) {
                User user = item.getUser();
                // Entries without a user are ignored; otherwise the chosen user becomes current
                // and the data reloads.
                if(user==null)
                    return;
                presenter.setUserId(String.valueOf(user.getId()));
                presenter.loadData();

            }
        });
        actionSheet.show();
    }

    @Override
    public void revertSwitch(int position, boolean isChecked, SwitchButton button) {
        // Puts the switch back to its previous state without firing its change listener.
        button.setCheckedImmediatelyNoEvent(!isChecked);

    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null)
            presenter = new LocationRemindPresenter(this);
        return presenter;
    }

    @Override
    public void refresh() {
        presenter.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 26) {
            // The chosen location is read from the presenter cache under "select_address".
            LocationPoint point = (LocationPoint) presenter.getCache().getStoredValue("select_address", true);
            if (point == null)
                return;
            // The new point takes over the type of the slot it replaces. Home and company points
            // always get their fixed names.
            point.setType(selectedPoint.getType());
            if (selectedPoint.isHome())
                point.setName("家");
            else if (selectedPoint.isCompany())
                point.setName("公司");
            // A slot without an id is added as new. Otherwise the old id is copied so that the
            // update replaces the existing point.
            if (TextUtils.isEmpty(selectedPoint.getId())) {//id为空说明之前为空地址
                presenter.addPoint(point);
            } else {
                point.setId(selectedPoint.getId());//保存原有的id
                presenter.updatePoint(point);
            }
        }
    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // A non-empty page parameter is taken as the user id to show.
        String with = getParamStr();
        if (!TextUtils.isEmpty(with)) {
            presenter.setUserId(with);
        }
        // Must exist before refreshContent runs, since that method clears and refills it.
        items = new ArrayList<CategoryItem>();
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter=new LocationRemindAdapter(presenter));
        presenter.loadData();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_location_remind);
        recyclerView = findViewById(R.id.recyclerview);

    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads 500 ms after resume rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadData();
            }
        },500);

    }

    @Override
    public void confirmSwitchOff(final int position, final boolean isChecked, final SwitchButton button) {
        new MessageDialog(getContext(), "提示", "关闭后，关心的人到达/离开位置\n您将无法收到通知，确认关闭吗?", "确认关闭", "delete", new MessageDialog.Callback() {
            @Override
            public void onConfirm(String tag, String extra) {
                presenter.switchRemind(position, isChecked, button);
            }

            @Override
            public void onCancel(String tag) {
                // Cancelling turns the switch back on without firing its listener.
                button.setCheckedImmediatelyNoEvent(true);
            }
        }).show();


    }
}
