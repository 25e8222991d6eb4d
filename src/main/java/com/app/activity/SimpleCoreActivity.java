/*
 * Wraps every content view in a vertical layout with a 48dp title bar on top, built in code with a
 * back icon at the start, a centred title and a right-hand text. The bar starts hidden and becomes
 * visible when setTitle, setLeftPic or setRightText is called; the colour and size setters alone
 * do not show it. It also keeps lists of result listeners and fragments and hands each
 * onActivityResult on to them.
 */
package com.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

import app.iview.ActivityResultListener;

/**
 * A screen with a title bar (back icon, title, right text) above its content, which is shown once
 * the screen sets one of them, and which hands activity results to the parts registered for them.
 */
public abstract class SimpleCoreActivity extends CoreActivity {
    /**
     * The holder around the bar, and the view whose visibility is toggled; its only child is the
     * coloured bar.
     */
    private LinearLayout titleBar;
    private ImageView leftView;
    private TextView titleView;
    private TextView rightView;
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();
    private final List<Fragment> resultFragments = new ArrayList<>();

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the layout root's own layout attributes;
        // setContentView(View) then gives the view full width and the height left below the bar.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View content) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createTitleBar(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayHelper.dp2px(48)));
        // A height of 0 with weight 1 lets the content take all the space under the 48dp bar.
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    private View createTitleBar() {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        leftView = new ImageView(this);
        leftView.setId(com.app.base.R.id.view_top_left);
        leftView.setPadding(DisplayHelper.dp2px(12), 0, DisplayHelper.dp2px(12), 0);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_START);
        bar.addView(leftView, left);
        titleView = new TextView(this);
        titleView.setId(com.app.base.R.id.txt_top_center);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, center);
        rightView = new TextView(this);
        rightView.setId(com.app.base.R.id.view_top_right);
        rightView.setGravity(Gravity.CENTER);
        rightView.setTextColor(Color.BLACK);
        rightView.setPadding(DisplayHelper.dp2px(12), 0, DisplayHelper.dp2px(12), 0);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_END);
        bar.addView(rightView, right);
        LinearLayout holder = new LinearLayout(this);
        holder.addView(bar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stays hidden until a title, a left icon or a right text is set.
        holder.setVisibility(View.GONE);
        titleBar = holder;
        return holder;
    }

    private void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Activity.setTitle calls onTitleChanged, which writes the text into titleView.
        super.setTitle(title);
        showTitleBar();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setLeftPic(int resId, View.OnClickListener listener) {
        // Before setContentView no bar exists, so this setter and the ones below do nothing.
        if (leftView == null) return;
        leftView.setImageResource(resId);
        leftView.setOnClickListener(listener);
        showTitleBar();
    }

    public void setRightText(String text, View.OnClickListener listener) {
        if (rightView == null) return;
        rightView.setText(text);
        rightView.setOnClickListener(listener);
        showTitleBar();
    }

    /**
     * size in sp.
     */
    public void setRightTextColor(int color, float size) {
        if (rightView == null) return;
        rightView.setTextColor(color);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTextColor(int color) {
        if (titleView != null) titleView.setTextColor(color);
    }

    /**
     * bold makes the title bold as well.
     */
    public void setTitleTextSize(float size, boolean bold) {
        if (titleView == null) return;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Passing false also removes bold set by an earlier call.
        titleView.getPaint().setFakeBoldText(bold);
    }

    public void setTitleBackgroundColor(int color) {
        // Colours the bar inside the holder, its child 0, rather than the holder itself.
        if (titleBar != null) titleBar.getChildAt(0).setBackgroundColor(color);
    }

    public void setActivityResult(ActivityResultListener listener) {
        // Each listener, like each fragment below, is kept only once however often it registers.
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    public void registerActivityResult(Fragment fragment) {
        if (!resultFragments.contains(fragment)) {
            resultFragments.add(fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies let a listener register another during dispatch; the new one is called from the
        // next result on.
        for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        for (Fragment fragment : new ArrayList<>(resultFragments)) {
            // Fragments no longer added to the activity are skipped but stay in the list.
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
