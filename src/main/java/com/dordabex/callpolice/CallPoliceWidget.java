/*
 * Manages a user's emergency contacts: it lists them, adds new ones and sends an emergency alert.
 * onCreateContent inflates the layout and fills the two add options, then onAfterCreate sets up
 * the RecyclerView and asks the presenter to load contacts. The presenter reports back through
 * showEmptyState, which rebuilds the pick-from-users list from presenter.getUsers2(), through
 * notifyContactsChanged, which switches between data and empty views, and through
 * showErrorMessage. The add button opens an options dialog; picking from users opens that list,
 * or, when it is empty, a hint that leads to phone input. The message, hint and phone dialogs are
 * built once and reused, while each CategoryDialog is created anew on each call.
 */
package com.dordabex.callpolice;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ClickListener;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.User;
import com.module.callpolice.R;

import app.emergency.EmergencyContactAdapter;
import app.emergency.EmergencyContactPresenter;
import app.emergency.EmergencyContactView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CategoryDialog;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;

import app.presenter2.BasePresenter;

import model.CategoryItem;

/**
 * 紧急联系人设置Widget
 * 实现EmergencyContactView接口，管理紧急联系人的添加和紧急通知发送
 */
public class CallPoliceWidget extends BaseWidget implements EmergencyContactView {

    /**
     * Filled only by showEmptyState and read by showSendContactList; the RecyclerView adapter is
     * built from the presenter instead.
     */
    public List<CategoryItem> contacts = new ArrayList<>();

    public RecyclerView recyclerView;
    public EmergencyContactAdapter contactAdapter;
    public List<CategoryItem> addOptions = new ArrayList<>(); // 添加联系人选项列表
    public MessageDialog addHintDialog;    // 添加联系人提示弹窗
    public MessageDialog messageDialog;      // 提示信息弹窗

    public EmergencyContactPresenter presenter;
    public InputDialog phoneInputDialog; // 手机号输入弹窗

    public CallPoliceWidget(Context context) {
        super(context);
    }

    public CallPoliceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallPoliceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_call_polic);

        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recyclerview);

        // 初始化添加选项列表
        loadDefaultOptions();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The adapter is set up before loadContacts so it exists when the presenter reports
        // through notifyContactsChanged, which skips the adapter refresh while it is still null.
        initRecyclerView();
        presenter.loadContacts();
    }

    /* ---------------------- 监听器与事件处理 ---------------------- */

    @Override
    public void addViewAction() {
        // 为"添加"按钮设置点击事件，打开添加联系人选择弹窗
        setViewOnClick(R.id.tv_add, clickListener);

        // 为"立即发送"按钮设置点击事件
        setViewOnClick(R.id.tv_send_now, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new EmergencyContactPresenter(this);
        }
        return presenter;
    }


    // 主界面点击事件监听
    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int id = v.getId();
            // The add button opens the option chooser; the send button asks the presenter to send
            // the alert, with no confirmation step here.
            if (id == R.id.tv_add) {
                showAddOptions();
            } else if (id == R.id.tv_send_now) {
                presenter.sendEmergencyAlert();
            }
        }
    };

    /* ---------------------- 弹窗相关方法 ---------------------- */

    public final void loadDefaultOptions() {
        // Clearing first keeps repeated calls from duplicating entries; the names double as keys,
        // since showAddOptions compares against these exact strings, so renaming one here means
        // changing it there too.
        addOptions.clear();
        addOptions.add(new CategoryItem("从关心的人选择", -14998988));
        addOptions.add(new CategoryItem("输入手机号", -14998988));
    }

    public final void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//设置只允许纵向滑动
        recyclerView.setItemAnimator(null);
        contactAdapter = new EmergencyContactAdapter(presenter);
        recyclerView.setAdapter(contactAdapter);
    }

    @Override
    public void showErrorMessage(String message) {
        // The dialog is built once and reused with each message, and its callbacks do nothing here.
        if (null == messageDialog){
            messageDialog = new MessageDialog(getContext(), "提示", message, "我知道了", "", new MessageDialog.Callback() {
                @Override
                public void onConfirm(String title, String payAccount) {
                }

                @Override
                public void onCancel(String title) {
                }
            });
        }
        // On later calls the text changes only through this setViewText on tv_content, since the
        // constructor's message is used just once.
        messageDialog.setViewText(R.id.tv_content, message);
        messageDialog.show();
    }

    @Override
    public void showEmptyState(boolean isRefresh) {
        if (!isRefresh){
            contacts.clear();
            for (User user:presenter.getUsers2()){
                contacts.add(new CategoryItem(user.getNickname(),-14998988,user));
            }
        }
    }

    @Override
    public void notifyContactsChanged(boolean isRefresh, int op) {
        // isRefresh true shows tv_empty and hides the data group, false the reverse; tv_add is
        // visible in both cases.
        setVisibility(R.id.g_data_controller,!isRefresh);
        setVisibility(R.id.tv_empty, isRefresh);
        setVisibility(R.id.tv_add,VISIBLE);
        // The adapter refresh runs only when data is shown and initRecyclerView has already built
        // the adapter.
        if (!isRefresh && null != contactAdapter){
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示添加联系人的提示弹窗
     */
    public final void showAddHintDialog() {
        // Built once; confirming dismisses the hint and opens the phone input, while cancelling
        // does nothing.
        if (addHintDialog == null) {
            addHintDialog = new MessageDialog(getContext(), "提示",
                    "您暂未添加关心的人，是否输入手机号快速添加紧急联系人？", "立即添加", "", new MessageDialog.Callback() {
                @Override
                public void onCancel(String title) {
                }

                @Override
                public void onConfirm(String title, String payAccount) {
                    addHintDialog.dismiss();
                    showPhoneInputDialog();
                }
            });
        }
        addHintDialog.show();
    }

    /**
     * 显示手机号输入弹窗
     */
    public final void showPhoneInputDialog() {
        if (phoneInputDialog == null) {
            phoneInputDialog = new InputDialog(getContext(), "输入手机号", "",
                    "请输入要添加紧急联系人的手机号", InputType.TYPE_CLASS_PHONE, new InputDialog.InputCallback() {
                @Override
                public void onConfirm(String phoneNumber) {
                    // Empty input is dropped silently; any other text goes to the presenter with
                    // no format check here.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        return;
                    }
                    presenter.addContactByMobile(phoneNumber);
                }
            });
            // Set only when the dialog is first built, not on each show.
            phoneInputDialog.setDefaultText("请输入手机号码");
        }
        phoneInputDialog.show();
    }

    /**
     * 显示关心的人列表，选中后添加为紧急联系人
     */
    public final void showSendContactList() {
        // With no users to pick from, the user is sent to the hint and then to phone entry instead
        // of an empty list.
        if (contacts == null || contacts.isEmpty()) {
            showAddHintDialog(); // 没有关心的人时，提示输入手机号添加
            return;
        }
        // 使用分类弹窗展示关心的人列表
        CategoryDialog sendDialog = new CategoryDialog(getContext(), contacts);
        sendDialog.setListener(new CategoryDialog.CategoryListener() {
            @Override
            public void onItemSelected(int position, CategoryItem item) {
                presenter.addContact(item.getUser());
            }
        });
        sendDialog.show();
    }

    /**
     * 显示添加联系人的选项弹窗（从关心的人选择/输入手机号）
     */
    public final void showAddOptions() {
        CategoryDialog addOptionsDialog = new CategoryDialog(getContext(), addOptions);
        addOptionsDialog.setListener(new CategoryDialog.CategoryListener() {
            @Override
            public void onItemSelected(int position, CategoryItem item) {
                // Options are matched by name against the strings from loadDefaultOptions; only
                // the first branch dismisses addOptionsDialog here before opening the next dialog.
                if (TextUtils.equals("从关心的人选择", item.getName())) {
                    addOptionsDialog.dismiss();
                    showSendContactList();
                } else if (TextUtils.equals("输入手机号", item.getName())) {
                    showPhoneInputDialog();
                }
            }
        });
        addOptionsDialog.show();
    }
}
