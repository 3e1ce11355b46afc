/*
 * Replacement for com.chaychan.library.BottomBarLayout (not served by any registry here), written for this
 * project from its callers: a row of BottomBarItem children, child i standing for page i of the ViewPager
 * given to setViewPager. The item of the current page is selected; a tap on an item switches the page.
 */
package com.chaychan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class BottomBarLayout extends LinearLayout {

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(position, false));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectItem(position);
            }
        });
        selectItem(viewPager.getCurrentItem());
    }

    /**
     * Marks the item at position as selected and every other item as not selected.
     */
    public void selectItem(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
