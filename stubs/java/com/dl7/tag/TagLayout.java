/*
 * Replacement for com.dl7.tag.TagLayout (not served by any registry here), written for this project from
 * its callers: shows the tags given to setTags as TagViews in rows that wrap, reports a tap with the tag's
 * position and text, and shows the tags of setCheckTag as checked. Once tags are checked, a tap moves the
 * check to the tapped tag (the screens use checked tags as a single choice of sort or category).
 */
package com.dl7.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

public class TagLayout extends ViewGroup {

    public TagView.OnTagClickListener tagClickListener;
    public int spacing;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setTags(String... tags) {
        setTags(Arrays.asList(tags));
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            final TagView tagView = new TagView(getContext(), tags.get(i));
            tagView.setOnClickListener(v -> onTagTapped(position, tagView));
            addView(tagView);
        }
    }

    public void setCheckTag(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setChecked(false);
        }
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                ((TagView) getChildAt(position)).setChecked(true);
            }
        }
    }

    public void setTagClickListener(TagView.OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    public void onTagTapped(int position, TagView tagView) {
        if (hasCheckedTag()) {
            setCheckTag(position);
        }
        if (tagClickListener != null) {
            tagClickListener.onTagClick(position, tagView.getText().toString(), tagView.checked ? 1 : 0);
        }
    }

    public boolean hasCheckedTag() {
        for (int i = 0; i < getChildCount(); i++) {
            if (((TagView) getChildAt(i)).checked) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = unbounded ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = unbounded ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, lineWidth), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        int[] size = arrange(lineWidth, false);
        setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Puts the measured tags in rows that wrap at lineWidth, placing them when place is set; returns the
     * width and height the rows take.
     */
    public int[] arrange(int lineWidth, boolean place) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A tag that does not fit behind the previous one starts a new row.
            if (x > 0 && x + child.getMeasuredWidth() > lineWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            if (place) {
                int left = getPaddingLeft() + x;
                int top = getPaddingTop() + y;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth();
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        return new int[]{usedWidth, y + rowHeight};
    }
}
