/*
 * Each test builds its view directly against the bare Application named in @Config, skipping the
 * app's own startup. Each then checks one measurable effect: measured size, content padding, paint
 * text size, child count and alpha, or a private field read by reflection.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.card.MaterialCardView;
import com.velnonex.refresh.pathview.PathsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import app.picture.folder.ViewPagerScroller;
import app.recycler.animation.FadeInAnimationAdapter;
import text.appearance.TextAppearance;
import ui.card.MaterialCardViewHelper;

/** View helpers: path view, card stroke, text appearance, list entry animation, pager scroller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A MeasureSpec that forces exactly the given size.
     */
    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Lets the view choose its own size, which is how PathsView reports the bounds of its paths.
     */
    private static int unspecified() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Test
    public void pathsViewIsAsLargeAsItsPathsPlusPadding() {
        PathsView view = new PathsView(context);
        view.setPadding(10, 5, 10, 5);
        // Together the paths span x from 0 to 100 and y from 0 to 80, the second path reaching y
        // 80. Width is 100+10+10 = 120 and height is 80+5+5 = 90.
        view.setPaths("M0,0 L100,0 L100,40 Z", "M20,10 L60,80");

        view.measure(unspecified(), unspecified());

        assertEquals(120, view.getMeasuredWidth());
        assertEquals(90, view.getMeasuredHeight());
    }

    @Test
    public void cardStrokeWidthIsAddedToTheContentPadding() {
        MaterialCardView card = new MaterialCardView(new ContextThemeWrapper(context,
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        card.setContentPadding(8, 8, 8, 8);
        MaterialCardViewHelper helper = new MaterialCardViewHelper(card);

        // A 2-pixel stroke on 8 pixels of padding gives 10 on each side that is checked.
        helper.setStrokeWidth(2);

        assertEquals(10, card.getContentPaddingLeft());
        assertEquals(10, card.getContentPaddingBottom());
    }

    @Test
    public void textAppearanceSetsThePaintsSizeFromTheStyle() {
        TextAppearance appearance = new TextAppearance(context,
                androidx.appcompat.R.style.TextAppearance_AppCompat_Large);
        TextPaint paint = new TextPaint();

        appearance.applyToPaint(context, paint, null);

        // TextAppearance.AppCompat.Large is 22sp, so the expected pixel size is 22 times the
        // scaled density.
        assertEquals(22 * context.getResources().getDisplayMetrics().scaledDensity, paint.getTextSize(), 0.01f);
    }

    @Test
    public void fadeInAdapterShowsTheWrappedItemsAndFadesNewOnesIn() {
        // A one-element array lets the anonymous adapter read a count the test changes later.
        int[] count = {2};
        RecyclerView.Adapter<RecyclerView.ViewHolder> items = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Each item is 20 pixels high, so the 200-pixel list lays out every item whether
                // there are two or three.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 20));
                return new RecyclerView.ViewHolder(item) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return count[0];
            }
        };
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new FadeInAnimationAdapter(items));
        list.measure(exactly(100), exactly(200));
        list.layout(0, 0, 100, 200);
        assertEquals(2, list.getChildCount());
        // The second row has alpha 0 right after the first layout, showing that the wrapper starts
        // rows transparent for its fade-in.
        assertEquals(0f, list.getChildAt(1).getAlpha(), 0f);

        count[0] = 3;
        // The insert is announced on the wrapped adapter, so the wrapper must pass it on;
        // otherwise the list would still show two children.
        items.notifyItemInserted(2);
        list.measure(exactly(100), exactly(200));
        list.layout(0, 0, 100, 200);
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void pagerScrollerReplacesTheViewPagersScroller() throws Exception {
        ViewPager pager = new ViewPager(context);

        ViewPagerScroller helper = new ViewPagerScroller(pager);

        // mScroller is ViewPager's private scroller field, so reading it shows the helper's
        // scroller took the default's place. If the library renames the field, getDeclaredField
        // throws NoSuchFieldException.
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        assertSame(helper.getScroller(), field.get(pager));
    }
}
