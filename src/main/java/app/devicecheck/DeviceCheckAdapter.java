/*
 * Shows the presenter's check items as a recycler list, one row per item with its name, icon and a
 * colour scheme picked by position. Count and data are read from the presenter on every bind, so
 * the adapter keeps no copy of the list. A tap sends the row's position back to the presenter,
 * which asks for permissions before opening the check.
 */
package app.devicecheck;

import android.view.View;

import com.braletia.shape.AnsenRelativeLayout;
import com.module.scan.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

public class DeviceCheckAdapter extends BaseAdapter2<RecyclerViewHolder> {

    /**
     * Shared with the click listener below, which calls back into it on taps.
     */
    public DeviceCheckPresenter presenter;

    public DeviceCheckAdapter(DeviceCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_check_list;
    }

    @Override
    public int getItemCount() {
        return presenter.getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The position is used straight as a list index, so it must be below getItemCount.
        DeviceCheckItem item = presenter.getItem(position);

        holder.setText(R.id.tv_type, item.getName());
        holder.setImageResource(R.id.iv_icon, item.getIcon());

        AnsenRelativeLayout rlIcon = (AnsenRelativeLayout) holder.getView(R.id.rl_icon);
        AnsenRelativeLayout rootView = (AnsenRelativeLayout) holder.getView(R.id.rootview);

        bindColors(position, rlIcon, rootView);
        // All rows share one listener; the position passed here is what onClick reads back from
        // the tag.
        holder.setClickListener(clickListener, position);
    }

    // Cycles through six colour schemes by position
    public void bindColors(int position, AnsenRelativeLayout rlIcon, AnsenRelativeLayout rootView) {

        // Scheme one is the default and covers every position where position % 6 is 0, such as 0,
        // 6 and 12; the branches below override it only for remainders 1 to 5, so position 7 (7 %
        // 6 = 1) gets scheme two.
        int start = rlIcon.getContext().getResources().getColor(R.color.check_list_start_one);
        int end = rlIcon.getContext().getResources().getColor(R.color.check_list_end_one);
        int bg = rlIcon.getContext().getResources().getColor(R.color.check_list_bg_one);

        if (position % 6 == 1) {
            start = rlIcon.getContext().getResources().getColor(R.color.check_list_start_two);
            end = rlIcon.getContext().getResources().getColor(R.color.check_list_end_two);
            bg = rlIcon.getContext().getResources().getColor(R.color.check_list_bg_two);

        } else if (position % 6 == 2) {
            start = rlIcon.getContext().getResources().getColor(R.color.check_list_start_three);
            end = rlIcon.getContext().getResources().getColor(R.color.check_list_end_three);
            bg = rlIcon.getContext().getResources().getColor(R.color.check_list_bg_three);
        } else if (position % 6 == 3) {
            start = rlIcon.getContext().getResources().getColor(R.color.check_list_start_four);
            end = rlIcon.getContext().getResources().getColor(R.color.check_list_end_four);
            bg = rlIcon.getContext().getResources().getColor(R.color.check_list_bg_four);
        } else if (position % 6 == 4) {
            start = rlIcon.getContext().getResources().getColor(R.color.check_list_start_five);
            end = rlIcon.getContext().getResources().getColor(R.color.check_list_end_five);
            bg = rlIcon.getContext().getResources().getColor(R.color.check_list_bg_five);
        } else if (position % 6 == 5) {
            start = rlIcon.getContext().getResources().getColor(R.color.check_list_start_six);
            end = rlIcon.getContext().getResources().getColor(R.color.check_list_end_six);
            bg = rlIcon.getContext().getResources().getColor(R.color.check_list_bg_six);
        }

        // The gradient goes to the icon frame and the solid colour to the whole row; both are set
        // on every bind because a recycled row would otherwise keep the colours of the row it
        // showed before.
        rlIcon.setStartColor(start);
        rlIcon.setEndColor(end);
        rootView.setSolidColor(bg);
        rlIcon.a();
        rootView.a();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is read with the view's own id as key and cast to int, so it relies on the
            // position stored when the row was bound.
            int position = (int) view.getTag(view.getId());
            presenter.requestPermission(position);
        }
    };
}
