/*
 * Turns a list of TextSpan items into the cells of a panel, one cell per item. Each call to
 * getView builds a new vertical cell that is centred and padded, with a 48 dp icon above a centred
 * title. The cell is tagged with the item's text, so a shared click handler can tell which action
 * was tapped.
 */
package y1;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.DisplayHelper;

import java.util.List;

import app.data.TextSpan;

/**
 * The cells of the chat input's "more" panel. Each item is a TextSpan used as (tag, icon resource,
 * title resource): text names the action, start is its icon and end its title.
 */
public class MorePanelAdapter extends BaseAdapter {
    private final Context context;
    private final List<TextSpan> items;

    public MorePanelAdapter(Context context, List<TextSpan> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives an empty panel instead of a NullPointerException.
        return items == null ? 0 : items.size();
    }

    @Override
    public TextSpan getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows its place in the list and not a
        // particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextSpan item = getItem(position);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // DisplayHelper.dp2px converts density-independent units to pixels, so the 8 dp padding
        // and 48 dp icon keep the same physical size on any screen.
        int padding = DisplayHelper.dp2px(8);
        cell.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.getStart());
        cell.addView(icon, new LinearLayout.LayoutParams(DisplayHelper.dp2px(48), DisplayHelper.dp2px(48)));
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(item.getEnd());
        cell.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The tag is what a click listener reads back to learn which action the cell stands for.
        cell.setTag(item.getText());
        return cell;
    }
}
