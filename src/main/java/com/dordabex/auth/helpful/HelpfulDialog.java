/*
 * A four-page onboarding guide dialog. Each page shows a picture in a ViewPager, with a row of dot
 * indicators below it. The title, description and button text follow the selected page. The
 * constructor sizes the window, fills the page arrays through initPages, builds one image view and
 * one dot per page, and then wires the pager and button listeners. The Next button advances one
 * page and dismisses on the last page; the close icon dismisses at once.
 */
package com.dordabex.auth.helpful;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.util.DisplayHelper;
import com.module.auth.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialog;

public class HelpfulDialog extends BaseDialog {

    public ViewPager    viewPager;
    public LinearLayout indicatorLayout;
    public TextView     titleView;
    public TextView     nextButton;
    public ImageView    closeButton;
    public TextView     descriptionView;

    /**
     * Parallel arrays indexed by page position: imageResIds sets the page count, and titles,
     * buttonTexts and descriptions must have at least that many entries, or onPageSelected will go
     * out of bounds.
     */
    public int[]    imageResIds;
    public String[] titles;
    public String[] buttonTexts;
    public String[] descriptions;


    public HelpfulDialog(@NonNull Context context) {
        // The dialog style comes from a different module's resources than the layout does.
        super(context, com.bravatro.kiwi.R.style.base_dialog);
        setContentView(R.layout.dialog_helpful);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, height fitted to content, centered by the gravity set above.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);


        // Tapping outside does not close the guide; only the close icon or finishing the last page
        // does.
        setCanceledOnTouchOutside(false);

        viewPager = findViewById(R.id.viewpager);
        indicatorLayout = findViewById(R.id.ll_indicator);
        titleView = findViewById(R.id.tv_title);
        nextButton = findViewById(R.id.tv_next);
        closeButton = findViewById(R.id.iv_cancel);
        descriptionView = findViewById(R.id.tv_description);

        viewPager.setNestedScrollingEnabled(false);

        List<View> views = new ArrayList<>();

        // Must run before the loop below, which reads imageResIds.length to size the pages and
        // dots.
        initPages();

        for (int i = 0; i < imageResIds.length; i++) {
            ImageView itemview = new ImageView(context, null);
            itemview.setImageResource(imageResIds[i]);
            itemview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemview.setBackgroundResource(R.drawable.helpful_view_page_bg);

            views.add(itemview);

            ImageView indicatorView = new ImageView(context);
            indicatorView.setBackgroundResource(R.drawable.selector_dot_helpful);

            // Dot 0 starts selected to match the pager's starting page; later changes are handled
            // in onPageSelected.
            if (i == 0) {
                indicatorView.setSelected(true);
            }
            // Each dot is 5dp square with a 5dp gap after every dot except the last, so four dots
            // take 4×5 + 3×5 = 35dp.
            LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(
                    DisplayHelper.dp2px(5), DisplayHelper.dp2px(5));
            if (i != imageResIds.length - 1) {
                iparams.rightMargin = DisplayHelper.dp2px(5);
            }
            indicatorLayout.addView(indicatorView, iparams);
        }
        HelpfulPagerAdapter pagerAdapter = new HelpfulPagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(buttonClickListener);
        closeButton.setOnClickListener(buttonClickListener);
    }


    /**
     * Serves the prebuilt page views; each view is added to the pager when shown and removed when
     * destroyed, so no view sits in two parents at once.
     */
    public class HelpfulPagerAdapter extends PagerAdapter {

        public List<View> views;

        public HelpfulPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // Counts the image ids rather than views.size(); the two match because the constructor
            // builds exactly one view per image.
            return imageResIds.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page object returned by instantiateItem is the view itself, so identity
            // comparison is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemview = views.get(position);
            container.addView(itemview, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return itemview;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }

    }


    public final void initPages() {
        imageResIds = new int[] {R.mipmap.bg_helpful_01, R.mipmap.bg_helpful_02, R.mipmap.bg_helpful_03, R.mipmap.bg_helpful_04};
        titles = new String[] {"创建家庭", "邀请家人", "加入家庭", "提醒地点"};
        buttonTexts = new String[] {"下一步", "下一步", "下一步", "完成，立即使用"};
        descriptions = new String[] {"创建属于你的家庭圈子，关心你的家人", "邀请家人加入你创建的家庭，家人互相关心更容易",
                "输入家庭邀请码，加入关心你的家庭", "家人进入提醒地点后将给您发送通知"};
    }


    /**
     * Shared by the Next button and the close icon, told apart by view id.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_next) {
                // From page 2, index becomes 3 and the pager moves to the last page; from page 3,
                // index becomes 4, which equals the length, so the dialog closes instead.
                int index = viewPager.getCurrentItem() + 1;
                if (index == imageResIds.length) {
                    dismiss();
                } else {
                    viewPager.setCurrentItem(index);
                }
            } else if (v.getId() == R.id.iv_cancel) {
                dismiss();
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks exactly one dot as selected, the one matching the new page.
            for (int i = 0; i < indicatorLayout.getChildCount(); ++i) {
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                imageView.setSelected(i == position);
            }
            // The last page's button text differs from the others, signalling that Next will now
            // close the guide.
            nextButton.setText(buttonTexts[position]);
            titleView.setText(titles[position]);
            descriptionView.setText(descriptions[position]);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

}
