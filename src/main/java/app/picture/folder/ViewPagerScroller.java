/*
 * Replaces a ViewPager's private `mScroller` field by reflection with a new `MScroller`, so page
 * scrolling runs through the instance that `getScroller` returns. If the field lookup or
 * assignment fails, the exception is printed and the pager keeps its own scroller.
 */
package app.picture.folder;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.widget.MScroller;

import java.lang.reflect.Field;

public class ViewPagerScroller {
    public ViewPager viewPager;

    public MScroller scroller;

    public ViewPagerScroller(ViewPager viewPager) {
        super();
        this.viewPager = viewPager;
        initScroller();
    }

    public MScroller getScroller() {
        return scroller;
    }

    public final void initScroller() {
        scroller = new MScroller(viewPager.getContext());
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
