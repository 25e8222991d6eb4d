/*
 * Shows the presenter's location points as rows and, for non-VIP users, one extra footer row with
 * an upgrade button. Row count, view types and content are read live from FootprintPresenter, so a
 * reply that changes isVip changes the count. One shared listener opens the VIP page from the
 * footer and, for point rows, opens the point's detail with the user's avatar and name copied in.
 */
package app.footprint;

import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.LocationPoint;
import com.app.model.protocol.bean.User;
import com.module.auth.R;

import app.presenter2.ImageLoaderPresenter;

import listener.ClickListener;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class TrackAuthAdapter extends BaseAdapter2<RecyclerViewHolder> {

    public FootprintPresenter model;
    public ImageLoaderPresenter imageLoader;

    public TrackAuthAdapter(FootprintPresenter presenter) {
        model = presenter;
        imageLoader = new ImageLoaderPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_history_track_auth;
    }

    @Override
    public int getLayoutId(int viewType) {
        // 1000 is the footer with the VIP button
        if (viewType == 1000) {
            return R.layout.item_bottom_button;
        }
        return R.layout.item_history_track_auth;
    }

    public final boolean isNotVip() {
        return !model.isVip();
    }

    @Override
    public int getItemCount() {
        // Non-VIP adds one footer slot: 5 points give 6 items, the last being the footer.
        return isNotVip() ? model.getFootprintCount() + 1 : model.getFootprintCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1000 only for the last position when not VIP; every other position is a point row.
        if (isNotVip() && position == getItemCount() - 1) {
            return 1000;
        }
        return 1001;
    }

    public ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View view) {
            int viewId = view.getId();
            // The position comes back from a tag stored under the clicked view's id, so it must be
            // an Integer.
            int position = (int) view.getTag(viewId);
            if (viewId == R.id.tv_add) {
                model.getPresenterView().openUrl("url://m/products/vip", true);
            } else {
                LocationPoint point = model.getFootprint(position);
                if (point == null) return;
                User user = model.getUser8();
                // These setters change the point held in the presenter's list, so later binds see
                // them too.
                point.setAvatar_url(user.getAvatar_url());
                point.setNickname(user.getShowName());
                model.getPresenterView().openAuthCheckTrack(point);
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder.getItemViewType() == 1000) {
            if (isNotVip()) {
                holder.setOnClickListener(R.id.tv_add, clickListener, position);
                holder.setText(R.id.tv_add, "立即开通会员");
                holder.setBackgroundResource(R.id.tv_add, R.drawable.bg_open_vip);
                holder.setText(R.id.tv_top_tip, "希望查询本月所有轨迹?");
                holder.setTextColor(R.id.tv_top_tip, 0xFF333333);
            } else {
                holder.setVisibility(R.id.tv_add, View.GONE);
                holder.setVisibility(R.id.tv_top_tip, View.GONE);
            }
            return;
        }

        // The avatar is loaded before the null-point check, so a row without a point still gets
        // the avatar.
        LocationPoint point = model.getFootprint(position);
        User user = model.getUser8();
        if(user != null){
            imageLoader.loadWithPlaceholder(user.getAvatar_url(), holder.getImageView(R.id.iv_avatar), R.mipmap.icon_default_avatar);
        }
        if (point == null) return;
        // Empty range text clears what a recycled row left in the view.
        if (!TextUtils.isEmpty(point.getStat_range_text())) {
            holder.setText(R.id.tv_stay_time, point.getStat_range_text());
        } else {
            holder.setText(R.id.tv_stay_time, "");
        }
        holder.setText(R.id.tv_location, point.getLocation());
        holder.setClickListener(clickListener, position);
    }

}
