/*
 * Draws each reminder row from the presenter, which owns both the rows and the view. Binding sets
 * texts, shows the menu icon and switch only for saved points, and loads the switch state without
 * firing events. One shared click listener reads back the row position and routes it to the view.
 * Switch changes go to the presenter when turned on, and to the view for confirmation when turned
 * off.
 */
package g7;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.app.model.protocol.bean.LocationPoint;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.careperson.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;

/**
 * The reminder places: name, address (or a prompt for an unset home / company) and a switch. A tap
 * on an unset row picks its place, the menu of a set place changes or deletes it; turning a switch
 * off is confirmed first.
 */
public class LocationRemindAdapter extends BaseAdapter2<RecyclerViewHolder> {
    private final LocationRemindPresenter presenter;

    public LocationRemindAdapter(LocationRemindPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * One listener serves every row; it reads the position from the tag stored under the clicked
     * view's own id, as set by setOnClickListener below.
     */
    private final ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int position = (int) v.getTag(v.getId());
            LocationRemindView view = (LocationRemindView) presenter.getView();
            // iv_more is visible only on saved points, so the menu opens only for those; any other
            // click, on the row, selects a place.
            if (v.getId() == R.id.iv_more) {
                view.showPointMenu(position);
            } else {
                view.onPointSelected(position);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.item_location_remind;
    }

    @Override
    public int getItemCount() {
        return presenter.getRows().size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        LocationPoint point = presenter.getPoint(position);
        // A point counts as saved when its id is non-empty; with id "" the row shows the prompt
        // and hides both the menu and the switch.
        boolean set = !TextUtils.isEmpty(point.getId());
        holder.setText(R.id.tv_name, point.getName());
        holder.setText(R.id.tv_location, set ? point.getLocation() : "点击设置位置");
        holder.setVisibility(R.id.iv_more, set ? View.VISIBLE : View.GONE);
        holder.setOnClickListener(R.id.ll_item, clickListener, position);
        holder.setOnClickListener(R.id.iv_more, clickListener, position);
        final SwitchButton button = holder.getView(R.id.sb_switch);
        button.setVisibility(set ? View.VISIBLE : View.GONE);
        // Status 1 means on. The state is set without events before the new listener is attached,
        // so rebinding a recycled row never fires the previous row's listener.
        button.setCheckedImmediatelyNoEvent(point.getStatus() == 1);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning on goes straight to the presenter; turning off first asks the view, and
                // in both cases the button is passed along.
                if (isChecked) {
                    presenter.switchRemind(position, true, button);
                } else {
                    ((LocationRemindView) presenter.getView()).confirmSwitchOff(position, false, button);
                }
            }
        });
    }
}
