package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for SmartTabLayout (not served): a row of tabs, one per page of a ViewPager, that
 * follows the pager.
 */
public class SmartTabLayout extends LinearLayout {
    private ViewPager pager;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final TextView tab = new TextView(getContext());
            // Tabs here are labelled 1, 2, 3 by position, while the library by default takes each
            // tab's text from the adapter's page titles.
            tab.setText(String.valueOf(i + 1));
            tab.setPadding(24, 8, 24, 8);
            final int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    /** The listener gets the pager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }
}
