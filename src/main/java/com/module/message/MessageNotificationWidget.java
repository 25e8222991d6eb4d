/*
 * Hosts three fragments in a ViewPager with a tab strip above it. Tab clicks move the pager, and
 * every page change, whether by click or swipe, goes through selectTab, so the highlight has a
 * single source. The fragments report back through onUnreadCountChanged with a type string, which
 * is mapped to a badge. TYPES, TAB_IDS, UNREAD_IDS and the fragments array are parallel: index i
 * in each refers to the same tab.
 */
package com.module.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseWidget;
import com.bravatro.assemble.R;

import app.callback.FragmentListener;
import coupon.CouponFragment;

/**
 * The message notifications: three tabs, friend requests ("normal"), system notices ("system")
 * and coupons ("coupon"), each with its unread count.
 */
public class MessageNotificationWidget extends BaseWidget implements FragmentListener {
    /**
     * The order here fixes the page index for each type, so changing it means changing the two id
     * arrays and the fragments array to match.
     */
    public static final String[] TYPES = {"normal", "system", "coupon"};
    private static final int[] TAB_IDS = {R.id.tv_tab_normal, R.id.tv_tab_system, R.id.tv_tab_coupon};
    private static final int[] UNREAD_IDS = {R.id.tv_unread_normal, R.id.tv_unread_system, R.id.tv_unread_coupon};

    public ViewPager viewPager;
    public Fragment[] fragments;

    public MessageNotificationWidget(Context context) {
        super(context);
    }

    public MessageNotificationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageNotificationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_message_notification);
        app.message.ChatFragment normal = new app.message.ChatFragment();
        // The first two fragments report to this widget through setListener, and the coupon
        // fragment through setTracker.
        normal.setListener(this);
        app.message2.ChatFragment system = new app.message2.ChatFragment();
        system.setListener(this);
        CouponFragment coupon = new CouponFragment();
        coupon.setTracker(this);
        fragments = new Fragment[]{normal, system, coupon};

        viewPager = findViewById(R.id.viewpager);
        // All three tabs load at once, so each shows its unread count from the start.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        // Pages come straight from the fragments array built above, so position i is fragments[i].
        viewPager.setAdapter(new FragmentPagerAdapter(getActivity().getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        // No page-change listener reports the pager's starting page 0, so the first tab is
        // highlighted here by hand.
        selectTab(0);
    }

    @Override
    public void addViewAction() {
        // Uses viewPager, so this must run after onCreateContent has set it.
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            setViewOnClick(TAB_IDS[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which updates the tabs.
                    viewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public void selectTab(int index) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            setSelected(TAB_IDS[i], i == index);
            // The selected tab takes mainColor, and the others a fixed colour.
            setTextColor(TAB_IDS[i], i == index ? getResources().getColor(R.color.mainColor) : 0xFF666666);
        }
    }

    @Override
    public void onUnreadCountChanged(String type, int count) {
        for (int i = 0; i < TYPES.length; i++) {
            // A type that matches no entry is ignored.
            if (TYPES[i].equals(type)) {
                TextView unread = findViewById(UNREAD_IDS[i]);
                // Counts above 99 show as "99+": 150 shows "99+", 7 shows "7", and a count of 0 or
                // less hides the badge.
                unread.setText(count > 99 ? "99+" : String.valueOf(count));
                unread.setVisibility(count > 0 ? VISIBLE : GONE);
            }
        }
    }
}
