/*
 * Bottom sheet dialog that lists a track's location history as a vertical timeline. The
 * constructor styles the window and binds an inner RecyclerView adapter. The adapter reads the
 * dialog's current list on every count and bind instead of keeping its own copy. updateLocations
 * swaps that list and asks the adapter to redraw, so the dialog and adapter always share one list
 * reference.
 */
package app.track;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BaseDialog;

import com.app.model.protocol.bean.LocationPoint;
import com.module.careperson.R;

import java.util.List;

import app.util.TimeFormatter;

public class TrackHistoryDialog extends BaseDialog {
    public List<LocationPoint> locations;
    public HistoryAdapter adapter;
    public RecyclerView recyclerView;

    public TrackHistoryDialog(Context context, List<LocationPoint> locations) {
        super(context, R.style.bottom_dialog);
        setContentView(R.layout.dialog_history_track);
        // The content is set before the window is adjusted and before findViewById, which could
        // not find the list without it.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wlp = window.getAttributes();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving full width and a height fitted to the
        // content.
        wlp.width = -1;
        wlp.height = -2;
        // A dim amount of zero leaves the screen behind the sheet undimmed.
        wlp.dimAmount = 0f;
        window.setAttributes(wlp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.locations = locations;
        recyclerView = findViewById(R.id.recyclerview);
        // With no item animator, a full notifyDataSetChanged redraw does not animate the rows.
        recyclerView.setItemAnimator(null);
        // Fixed size tells the list that content changes will not resize the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter = new HistoryAdapter(context));
    }

    /**
     * Static accessor through which the inner adapter reads the current list.
     */
    public static List<LocationPoint> getLocations(TrackHistoryDialog dialog) {
        return dialog.locations;
    }

    /**
     * Replaces the reference rather than editing the old list; the full refresh then rebinds every
     * row from the new one.
     */
    public void updateLocations(List<LocationPoint> locations) {
        this.locations = locations;
        adapter.notifyDataSetChanged();
    }

    public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {
        public Context context;
        public HistoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Reads the dialog's field each time, so a list set by updateLocations is seen at
            // once.
            return getLocations(TrackHistoryDialog.this).size();
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            LocationPoint location = getLocations(TrackHistoryDialog.this).get(position);

            // 处理第一个和最后一个没有上下竖线的情况
            if (position == getItemCount()-1) HistoryViewHolder.getLineBottom(holder).setVisibility(View.INVISIBLE);
            else HistoryViewHolder.getLineBottom(holder).setVisibility(View.VISIBLE);
            // A single item is both first and last, so both connector lines hide. Each branch sets
            // visibility explicitly because recycled holders keep the previous row's state.
            if (position == 0) HistoryViewHolder.getLineTop(holder).setVisibility(View.INVISIBLE);
            else HistoryViewHolder.getLineTop(holder).setVisibility(View.VISIBLE);

            HistoryViewHolder.getLocationText(holder).setText(location.getLocation());
            // created_at is divided by 1000 with integer division before formatting, e.g.
            // 1700000000999 becomes 1700000000.
            HistoryViewHolder.getTimeText(holder).setText(TimeFormatter.format(location.getCreated_at()/1000L, "yyyy-MM-dd  HH:mm:ss"));
            HistoryViewHolder.getStayTimeText(holder).setText(location.getStay_time_text());
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // and leaves attaching the row to RecyclerView.
            View itemview = LayoutInflater.from(context).inflate(R.layout.item_history_track, parent, false);
            return new HistoryViewHolder(itemview);
        }

        public class HistoryViewHolder extends RecyclerView.ViewHolder {
            public TextView locationText, timeText, stayTimeText;
            public View lineTop, lineBottom;

            public HistoryViewHolder(View itemView)  {
                super(itemView);
                locationText = itemView.findViewById(R.id.tv_location);
                lineTop = itemView.findViewById(R.id.view_line_top);
                lineBottom = itemView.findViewById(R.id.view_line_bottom);
                timeText = itemView.findViewById(R.id.tv_time);
                stayTimeText = itemView.findViewById(R.id.tv_stay_time);
            }

            public static View getLineBottom(HistoryViewHolder holder) {
                return holder.lineBottom;
            }

            public static View getLineTop(HistoryViewHolder holder) {
                return holder.lineTop;
            }

            public static TextView getLocationText(HistoryViewHolder holder) {
                return holder.locationText;
            }

            public static TextView getTimeText(HistoryViewHolder holder) {
                return holder.timeText;
            }

            public static TextView getStayTimeText(HistoryViewHolder holder) {
                return holder.stayTimeText;
            }
        }
    }
}
