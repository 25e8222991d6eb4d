/*
 * Builds an emoticon keyboard as a vertical LinearLayout: a ViewPager of grid pages above a
 * CirclePageIndicator. The emoticons from emoticon.ImageLoader's map are loaded once in the
 * constructor and split into pages of 20, and each page is a 7-column GridView whose last cell
 * deletes. Taps go to the EmoticonCallback set by setCallback, with the picked StringPair or as
 * onDelete.
 */
package com.braletia.chatinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.util.DisplayHelper;
import com.braletia.chatinput.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.data.StringPair;

/**
 * The emoticon panel: pages of emoticons (the last cell of each page deletes) with a dot for each
 * page below them.
 */
public class EmoticonLayout extends LinearLayout {
    private static final int COLUMNS = 7;
    /**
     * Three rows of seven cells, less one for the delete cell, gives 20 emoticons a page.
     */
    private static final int PER_PAGE = COLUMNS * 3 - 1;

    public interface EmoticonCallback {
        void onEmoticonSelected(StringPair emoticon);

        void onDelete();
    }

    private final List<StringPair> emoticons = new ArrayList<>();
    private EmoticonCallback callback;

    public EmoticonLayout(Context context) {
        this(context, null);
    }

    public EmoticonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of emoticons is the iteration order of the map's values.
        emoticons.addAll(emoticon.ImageLoader.getEmoticonMap(context).values());
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagesAdapter());
        // Height 0 with weight 1 gives the pager all the height the indicator does not use.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        CirclePageIndicator indicator = new CirclePageIndicator(context);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The indicator is bound after the adapter is set, so it can read the page count.
        indicator.setViewPager(pager);
    }

    public void setCallback(EmoticonCallback callback) {
        this.callback = callback;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Rounds up: 45 emoticons give (45 + 19) / 20 = 3 pages of 20, 20 and 5; an empty list
            // still gives one page holding only the delete cell.
            return Math.max(1, (emoticons.size() + PER_PAGE - 1) / PER_PAGE);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GridView grid = new GridView(container.getContext());
            grid.setNumColumns(COLUMNS);
            grid.setGravity(Gravity.CENTER);
            int from = position * PER_PAGE;
            // The last page is cut at the list's end; subList is a view over the shared list, so
            // that list must not change while pages are shown.
            grid.setAdapter(new PageAdapter(emoticons.subList(from, Math.min(from + PER_PAGE, emoticons.size()))));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The grid itself is the key object returned by instantiateItem, which is why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }

    /**
     * One page: its emoticons, then the delete cell.
     */
    private class PageAdapter extends BaseAdapter {
        private final List<StringPair> page;

        PageAdapter(List<StringPair> page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            // One extra cell for delete, placed after the page's emoticons.
            return page.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < page.size() ? page.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cells are 40 dp tall, and each call builds a new cell.
            int size = DisplayHelper.dp2px(40);
            View cell;
            if (position < page.size()) {
                TextView text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextSize(24);
                text.setText(page.get(position).getFirst());
                cell = text;
            } else {
                ImageView delete = new ImageView(parent.getContext());
                delete.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                delete.setImageResource(R.mipmap.icon_emoticon_delete);
                cell = delete;
            }
            cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before setCallback are ignored.
                    if (callback == null) {
                        return;
                    }
                    // position is captured as final, so each listener knows which cell it belongs
                    // to.
                    if (position < page.size()) {
                        callback.onEmoticonSelected(page.get(position));
                    } else {
                        callback.onDelete();
                    }
                }
            });
            return cell;
        }
    }
}
