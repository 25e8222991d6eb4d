/*
 * Shows the presenter's reminder history as a list, one row per entry, with title, content and
 * formatted creation time. The adapter keeps no copy of the data: the row count and each row's
 * entry come from the presenter's list, so the list must be changed only through the presenter.
 * Tapping a row's detail link passes the presenter's current user to the view.
 */
package app.remind;

import android.view.View;

import listener.ClickListener;

import com.app.model.protocol.bean.RemindHistory;
import com.app.model.protocol.bean.User;
import com.module.careperson.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

import app.util.TimeFormatter;

public class RemindAdapter extends BaseAdapter2<RecyclerViewHolder> {

	public RemindPresenter presenter;

	public RemindAdapter(RemindPresenter presenter) {
		this.presenter = presenter;
	}

	public ClickListener clickListener = new ClickListener() {

		@Override
		public void onViewClick(View v) {
			int pos = (int) v.getTag(v.getId());
			if (v.getId() == R.id.tv_look_detail) {
				// The user comes from the presenter, not from the tapped row's entry, so every row
				// opens the same user.
				User user = presenter.getUser3();
				presenter.getPresenterView().openCheckTrack(user);
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.item_friends_remind;
	}

	@Override
	public int getItemCount() {
		// Reads the live list, so the count follows whatever the presenter's callback has added or
		// cleared.
		return presenter.getHistories2().size();
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, int position) {
		RemindHistory history = presenter.getHistory(position);
		holder.setText(R.id.tv_title, history.getTitle());
		holder.setText(R.id.tv_content, history.getContent());
		holder.setText(R.id.tv_time,
				TimeFormatter.format(history.getCreated_at()));
		holder.setOnClickListener(R.id.tv_look_detail, clickListener, position);
	}
}
