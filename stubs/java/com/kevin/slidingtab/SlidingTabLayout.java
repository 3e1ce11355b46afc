/*
 * Replacement for com.kevin.slidingtab.SlidingTabLayout (not served by any registry here), written for this
 * project from its callers: after setupWithViewPager it shows the pager's page titles as a scrolling row of
 * tabs, marks the current one (full colour, bold, a line under it), switches the page on a tap (telling the
 * OnTabSelectedListener first) and follows the pager's page changes.
 */
package com.kevin.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    public LinearLayout tabStrip;
    public OnTabSelectedListener tabSelectedListener;
    public int selectedPosition = -1;
    public Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorHeight;

    /**
     * Only the attributes HorizontalScrollView itself reads take effect; the library's own tab
     * attributes are not read, so the 16 sp text, the colours and the 2 dp line under the tab are
     * fixed.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> {
                if (tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(position);
                }
                viewPager.setCurrentItem(position);
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    public void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setAlpha(selected ? 1f : 0.6f);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls the row so that the current tab is in view, once it has been laid out.
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (tab != null) {
            // The line under the current tab takes the tab's text colour.
            indicatorPaint.setColor(((TextView) tab).getCurrentTextColor());
            int inset = tab.getPaddingLeft();
            canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight,
                    tab.getRight() - inset, getHeight(), indicatorPaint);
        }
    }

    public interface OnTabSelectedListener {
        /**
         * Called when a tab is tapped, before the pager moves to its page.
         */
        void onTabSelected(int position);
    }
}
