/*
 * Binds the presenter's menu list into rows grouped into rounded cards, each row showing optional
 * left and right icons, a title, a description and right-side text. Binding stores each row's
 * AppMenu as a tag on the item view. Click handling reads that tag back and sends the row to a
 * toast, to recharge handling, or to the presenter's URL handling. Only the location-share entry
 * shows its switch. Turning that switch off goes through a confirmation dialog, while turning it
 * on updates the presenter directly.
 */
package app.personal.menu;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.braletia.shape.AnsenConstraintLayout;
import com.app.model.protocol.bean.AppMenu;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.auth.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import app.api.ApiFacade;
import app.dialog.MessageDialog;
import app.presenter2.ImageLoaderPresenter;

public class PersonalMenuAdapter extends BaseAdapter2<RecyclerViewHolder> {
    public ProfilePresenter presenter;
    public ImageLoaderPresenter imageLoader;

    public MessageDialog tipDialog;

    /**
     * This holds the switch most recently turned off. The dialog callbacks act on this field
     * rather than on a captured button because the dialog is built once and reused.
     */
    private SwitchButton pendingSwitch;

    /**
     * A single listener is shared by every switch. Binding sets the checked state without events
     * before attaching it, so rebinding does not trigger a toggle.
     */
    public CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onShareLocationToggled((SwitchButton) buttonView, isChecked);
        }
    };

    public PersonalMenuAdapter(ProfilePresenter presenter) {
        this.presenter = presenter;
        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_personal_menu_auth;
    }

    @Override
    public void onViewHolderCreated(RecyclerViewHolder viewHolder) {
        super.onViewHolderCreated(viewHolder);
        // The listener keeps the holder rather than a position, so each click uses whatever menu
        // was last bound into that row.
        viewHolder.itemView.setOnClickListener(new MenuItemClickListener(viewHolder));
    }

    /**
     * Turning the switch off records it and asks for confirmation. Cancel puts it back on without
     * firing the listener, and confirm tells the presenter to set sharing to false. Turning it on
     * goes straight to the presenter.
     */
    public final void onShareLocationToggled(SwitchButton button, boolean isChecked) {
        if (!isChecked) {
            pendingSwitch = button;
            // The dialog is created lazily from the first toggled button's context and reused
            // afterwards.
            if (tipDialog == null)
                tipDialog = new MessageDialog(button.getContext(), "提示", "关闭位置共享后，家人将无法查看你的位置", "", new MessageDialog.Callback() {
                    @Override
                    public void onCancel(String callbackId) {
                        pendingSwitch.setCheckedImmediatelyNoEvent(true);
                    }

                    @Override
                    public void onConfirm(String callbackId, String message) {
                        getPresenter(PersonalMenuAdapter.this).updateShareLocation(pendingSwitch, false);
                    }
                });
            tipDialog.show();
        } else {
            presenter.updateShareLocation(button, isChecked);
        }
    }

    /**
     * This sets the switch opposite to isChecked without events; for example, revertSwitch(b,
     * true) leaves b unchecked.
     */
    public void revertSwitch(SwitchButton button, boolean isChecked) {
        button.setCheckedImmediatelyNoEvent(!isChecked);
    }

    public static ProfilePresenter getPresenter(PersonalMenuAdapter adapter) {
        return adapter.presenter;
    }

    public class MenuItemClickListener implements View.OnClickListener {
        public RecyclerViewHolder holder;

        public MenuItemClickListener(RecyclerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The tv_title id is used as the tag key; onBindViewHolder sets the same key.
            AppMenu appMenu = (AppMenu) holder.itemView.getTag(R.id.tv_title);
            MLog.e("devlog", "appmenu" + appMenu);
            // Checks run in order. An empty URL with a tip shows the tip, the vip popup URL opens
            // recharge with the presenter's recharge data, and anything else, including an empty
            // URL with no tip, goes to handleUrl.
            if (TextUtils.isEmpty(appMenu.getUrl()) && !TextUtils.isEmpty(appMenu.getTip()))
                getPresenter(PersonalMenuAdapter.this).getView().showToast(appMenu.getTip());
            else if (TextUtils.equals(appMenu.getUrl(), "app://popup/vip"))
                ApiFacade.getProtocolInfo().handleRecharge(presenter.getMenuListData().getRecharge());
            else
                getPresenter(PersonalMenuAdapter.this).handleUrl(appMenu.getUrl());
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getMenus().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AppMenu appMenu = presenter.getMenu(position);
        // A null entry returns early, so the row keeps what it showed before.
        if (appMenu == null)
            return;

        // Empty icon URLs use GONE, so a recycled row drops its old icon and the space it took.
        if (!TextUtils.isEmpty(appMenu.getIcon_url())) {
            holder.setVisibility(R.id.iv_icon, View.VISIBLE);
            imageLoader.loadSilently(appMenu.getIcon_url(), holder.getImageView(R.id.iv_icon));
        } else
            holder.setVisibility(R.id.iv_icon, View.GONE);

        if (!TextUtils.isEmpty(appMenu.getRight_icon_url())) {
            holder.setVisibility(R.id.iv_icon_right, View.VISIBLE);
            imageLoader.loadSilently(appMenu.getRight_icon_url(), holder.getImageView(R.id.iv_icon_right));
        } else
            holder.setVisibility(R.id.iv_icon_right, View.GONE);

        holder.setText(R.id.tv_right, appMenu.getRight_content());
        // An empty color gives the layout's grey back to a recycled view. Color.parseColor throws
        // on a malformed value.
        if (!TextUtils.isEmpty(appMenu.getRight_color()))
            holder.setTextColor(R.id.tv_right, Color.parseColor(appMenu.getRight_color()));
        else
            holder.setTextColor(R.id.tv_right, Color.parseColor("#FF999999"));


        holder.itemView.setTag(R.id.tv_title, appMenu);
        holder.setText(R.id.tv_title, appMenu.getTitle());
        holder.setText(R.id.tv_description, appMenu.getDescription());

        // The divider is hidden only on the last row; with 6 menus, position 5 has no line.
        boolean needBottomLine = position != getItemCount() - 1;
        holder.setVisible(R.id.view_line_split_01, needBottomLine);

        //分组与圆角
        AnsenConstraintLayout root = (AnsenConstraintLayout) holder.getView(R.id.acl_root);
        // Recycled views keep old corners and gap visibility, so both are reset before the
        // per-position values are applied.
        holder.setVisibility(R.id.item_line, View.GONE);
        root.setTopLeftRadius(0);
        root.setTopRightRadius(0);
        root.setBottomLeftRadius(0);
        root.setBottomRightRadius(0);

        // Rows 0 to 3 form the first card and rows from 4 onward form the second. When the list
        // has exactly 4 items, the last-row branch wins at position 3 and item_line stays hidden.
        if (position == 0) {
            root.setTopLeftRadius(DisplayHelper.dp2px(10));
            root.setTopRightRadius(DisplayHelper.dp2px(10));

        } else if (position == presenter.getMenus().size() - 1) {
            root.setBottomLeftRadius(DisplayHelper.dp2px(10));
            root.setBottomRightRadius(DisplayHelper.dp2px(10));
        } else if (position == 3) {
            root.setBottomLeftRadius(DisplayHelper.dp2px(10));
            root.setBottomRightRadius(DisplayHelper.dp2px(10));
            holder.setVisibility(R.id.item_line, View.VISIBLE);
        } else if (position == 4) {
            root.setTopLeftRadius(DisplayHelper.dp2px(10));
            root.setTopRightRadius(DisplayHelper.dp2px(10));
        }
        if (TextUtils.equals(appMenu.getUrl(), "app://location/share")) {///开关按钮的设置
            holder.setVisibility(R.id.switch_button, View.VISIBLE);

        } else
            holder.setVisibility(R.id.switch_button, View.GONE);

        root.p();

        //设置位置共享开关相关
        SwitchButton switchButton = (SwitchButton) holder.getView(R.id.switch_button);

        // Every row's switch reflects the user's share_location, where 1 means on, although only
        // the share row makes it visible.
        if (presenter.getUser2().getShare_location() == 1)
            switchButton.setCheckedImmediatelyNoEvent(true);
        else
            switchButton.setCheckedImmediatelyNoEvent(false);

        switchButton.setOnCheckedChangeListener(switchListener);
    }
}
