// Stand-in for the bottom tab bar library's CommonTabLayout (the library is not served by the
// registry): a row of equal-width tabs, each an optional icon above an optional title, built from the
// app's tab entries (app.model.Descriptor: getLabel() is the title, getPriority() the selected icon,
// getSize() the unselected icon, 0 for none). Tapping a tab makes it current and tells the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.Descriptor;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Unlike the library's CommonTabLayout, which extends FrameLayout, reads its tl_ attributes from
 * XML and draws an indicator under the current tab, this stub is a LinearLayout that passes the
 * attributes only to its superclass, draws no indicator and uses two fixed title colours.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int TEXT_SELECTED = 0xFF1B2234;
    private static final int TEXT_UNSELECTED = 0xFF8A8F99;

    private final ArrayList<Descriptor> tabEntities = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<Descriptor> tabEntities) {
        if (tabEntities == null || tabEntities.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        this.tabEntities.clear();
        this.tabEntities.addAll(tabEntities);
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            addView(createTab(i, tabEntities.get(i)), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    private View createTab(final int position, Descriptor entity) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(entity.getLabel());
        title.setVisibility(TextUtils.isEmpty(entity.getLabel()) ? GONE : VISIBLE);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    currentTab = position;
                    updateTabSelection();
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            LinearLayout tab = (LinearLayout) getChildAt(i);
            Descriptor entity = tabEntities.get(i);
            tab.setSelected(selected);
            ImageView icon = (ImageView) tab.getChildAt(0);
            int iconRes = selected ? entity.getPriority() : entity.getSize();
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setVisibility(GONE);
            }
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? TEXT_SELECTED : TEXT_UNSELECTED);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
