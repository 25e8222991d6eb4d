/*
 * Renders the presenter's profile menu rows. Each row has left and right icons (hidden when their
 * url is empty), right-hand text whose color comes from the menu or falls back to the layout's
 * color, a title, and a divider under every row except the last. Each row's AppMenu is stored on
 * its item view under the tv_title tag, where the click listener reads it. A click shows the
 * menu's tip, opens recharge for the vip popup url, or hands the url to the presenter.
 */
package mine;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.AppMenu;
import com.app.util.MLog;
import com.module.person.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import app.api.ApiFacade;
import app.presenter2.ImageLoaderPresenter;

public class MenuAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public ImageLoaderPresenter imageLoader;
    public MinePresenter presenter;

    public MenuAdapter(MinePresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_personal_menu;
    }

    @Override
    public void onViewHolderCreated(RecyclerViewHolder holder) {
        super.onViewHolderCreated(holder);
        // One listener per holder is created here. It reads the row's current menu at click time,
        // so rebinding needs no new listener.
        holder.itemView.setOnClickListener(new MenuItemClickListener(holder));
        // Keep the layout's own right text color so a row without right_color can return to it.
        holder.itemView.setTag(R.id.tv_right,
                ((TextView) holder.itemView.findViewById(R.id.tv_right)).getTextColors());
    }

    @Override
    public int getItemCount() {
        // The presenter creates this list at construction and only clears and refills it, so it is
        // not null-checked.
        return presenter.getMenus().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        AppMenu menu = presenter.getMenu(position);
        if (menu == null) {
            return;
        }

        if (!TextUtils.isEmpty(menu.getIcon_url())) {
            holder.setVisibility(R.id.iv_icon, View.VISIBLE);
            imageLoader.loadSilently(menu.getIcon_url(), holder.getImageView(R.id.iv_icon));
        } else {
            holder.setVisibility(R.id.iv_icon, View.GONE);
        }

        if (!TextUtils.isEmpty(menu.getRight_icon_url())) {
            holder.setVisibility(R.id.iv_icon_right, View.VISIBLE);
            imageLoader.loadSilently(menu.getRight_icon_url(), holder.getImageView(R.id.iv_icon_right));
        } else {
            holder.setVisibility(R.id.iv_icon_right, View.GONE);
        }

        holder.setText(R.id.tv_right, menu.getRight_content());
        // Color.parseColor takes strings such as "#FF8800" and throws IllegalArgumentException on
        // a malformed value.
        if (!TextUtils.isEmpty(menu.getRight_color())) {
            holder.setTextColor(
                    R.id.tv_right,
                    Color.parseColor(menu.getRight_color())
            );
        } else {
            ((TextView) holder.itemView.findViewById(R.id.tv_right))
                    .setTextColor((ColorStateList) holder.itemView.getTag(R.id.tv_right));
        }

        // The bound menu is stored on the item view for MenuItemClickListener to read.
        holder.itemView.setTag(R.id.tv_title, menu);
        holder.setText(R.id.tv_title, menu.getTitle());
        // With 5 rows, positions 0 to 3 show the divider and position 4 hides it.
        holder.setVisible(R.id.view_line_split, position != getItemCount() - 1);
    }

    public class MenuItemClickListener implements View.OnClickListener {

        public RecyclerViewHolder holder;

        public MenuItemClickListener(RecyclerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            AppMenu menu = (AppMenu) holder.itemView.getTag(R.id.tv_title);
            MLog.e("casey", "appmenu" + menu);
            // The tip is shown only when the menu has no url. A menu with both a url and a tip
            // navigates instead.
            if (TextUtils.isEmpty(menu.getUrl()) && !TextUtils.isEmpty(menu.getTip())) {
                presenter.getView().showToast(menu.getTip());
                return;
            }
            // This exact url opens recharge, using the recharge data from the last successful menu
            // list response rather than routing through handleUrl.
            if (TextUtils.equals(menu.getUrl(), "app://popup/vip")) {
                ApiFacade.getProtocolInfo().handleRecharge(presenter.getMenuListP().getRecharge());
                return;
            }
            presenter.handleUrl(menu.getUrl());
        }
    }
}
