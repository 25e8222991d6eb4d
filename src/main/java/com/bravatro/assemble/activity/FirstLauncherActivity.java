/*
 * Runs a three-page first-launch guide. onCreateContent builds one full-screen image page and one
 * dot for each entry in launcherImages, then hands the pages to GuideAdapter. addViewAction
 * attaches the listeners. When a page is selected, the dots are updated and the title, body and
 * button text are swapped. The button moves forward one page; on the last page it opens
 * MainActivity and closes this screen. The length of launcherImages sets the page count, the dot
 * count and the point where the guide ends.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.activity.BaseActivity;
import com.app.util.DisplayHelper;
import com.app.util.SPManager;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

public class FirstLauncherActivity extends BaseActivity {
    public ViewPager viewPager;
    public LinearLayout indicatorLayout;
    public int[] launcherImages = {R.mipmap.bg_first_launcher_one, R.mipmap.bg_first_launcher_two
            , R.mipmap.bg_first_launcher_three};
    public TextView titleView;
    public TextView contentView;
    public TextView nextButton;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_first_launcher);
        super.onCreateContent(savedInstanceState);
        // The flag is stored as false as soon as the guide is created, not when it is finished, so
        // leaving partway through still records the guide as shown.
        SPManager.getInstance().putBoolean("is_first_launcher", false);
        indicatorLayout = findViewById(R.id.ll_indicator);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setNestedScrollingEnabled(false);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < launcherImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(launcherImages[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(imageView);
            ImageView indicatorImage = new ImageView(this);
            indicatorImage.setBackgroundResource(R.drawable.selector_dot);
            // Marks the first dot as selected, matching page 0, where the pager starts.
            if (i == 0) {
                indicatorImage.setSelected(true);
            }
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    DisplayHelper.dp2px(5), DisplayHelper.dp2px(5));
            // Only the gaps between dots get a margin, so the last dot ends flush. With three 5dp
            // dots the row is 3×5 + 2×5 = 25dp wide.
            if (i != launcherImages.length - 1) {
                param.rightMargin = DisplayHelper.dp2px(5);
            }
            indicatorLayout.addView(indicatorImage, param);
        }
        viewPager.setAdapter(new GuideAdapter(views));
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        nextButton = findViewById(R.id.tv_next);
    }

    @Override
    public void addViewAction() {
        viewPager.addOnPageChangeListener(pageChangeListener);
        nextButton.setOnClickListener(nextClickListener);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
    }

    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_next) {
                // Target index after the current page. On the last page, 2 + 1 = 3 equals the
                // image count, so the guide ends instead of paging.
                int selectPosition = viewPager.getCurrentItem() + 1;
                if (selectPosition == launcherImages.length) {
                    // 跳转到首页
                    goTo(MainActivity.class);
                    finish();//finish掉闪屏
                } else {
                    viewPager.setCurrentItem(selectPosition);
                }
            }

        }
    };
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Exactly one dot is selected, the one matching position.
            for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
                ((ImageView) indicatorLayout.getChildAt(j)).setSelected(j == position);
            }
            // Texts are keyed to positions 0 to 2. A fourth image would need its own branch, or
            // the page-2 texts would stay on screen.
            if (position == 0) {
                nextButton.setText("下一步");
                titleView.setText("安全感");
                contentView.setText("不再需要担心您家人的安全\n并且随时可检查他们的状态");
            } else if (position == 1) {
                nextButton.setText("下一步");
                titleView.setText("家庭私密圈");
                contentView.setText("将您的家庭成员设置到一个圈子里\n成员彼此可看到对方位置");
            } else if (position == 2) {
                nextButton.setText("点击进入");
                titleView.setText("追踪足迹");
                contentView.setText("查看您和家庭成员的位置足迹\n确保家庭成员安全");
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public class GuideAdapter extends PagerAdapter {
        public List<View> views;

        public GuideAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // Page count comes from launcherImages.length, not views.size(). The two match only
            // because the loop adds exactly one view per image; if they diverge, views.get fails.
            return launcherImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the page View itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same View instance is reused every time its page is shown. The removal in
            // destroyItem is what lets it be added again, because adding a view that still has a
            // parent throws.
            View view = views.get(position);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }
}
