/*
 * Builds a settings-style row in code. The constructor lays out a title, a description and a
 * hidden icon in one horizontal line, and the setters then fill in the description or reveal the
 * icon. The three child views are public, so callers can also change them directly.
 */
package com.gallarex.booker.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fastread.jisuymy.R;

import app.helper.AppUtils;

/**
 * A row of the Me and More screens: the title (android:text), a description on the right and an
 * optional right icon (the night-mode switch).
 */
public class MeItem extends LinearLayout {

    public TextView title;
    public TextView desc;
    public ImageView rightIcon;

    public MeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes are given in dp and turned into pixels by AppUtils.dp2px, so the row keeps the
        // same physical size at every density.
        setMinimumHeight(AppUtils.dp2px(50));
        setPadding(AppUtils.dp2px(16), 0, AppUtils.dp2px(16), 0);

        title = new TextView(context);
        title.setTextSize(15);
        title.setTextColor(Color.BLACK);
        // Only android:text is read, at index 0 of the one-entry array; the TypedArray is recycled
        // once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        // A zero width with weight 1 gives the title all the space left over, which pushes the
        // description and icon to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        desc = new TextView(context);
        desc.setTextSize(13);
        desc.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        addView(desc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightIcon = new ImageView(context);
        // GONE rather than INVISIBLE, so a row without an icon reserves no room for it or its
        // margin.
        rightIcon.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = AppUtils.dp2px(8);
        addView(rightIcon, rightParams);
    }

    public void setDesc(int resId) {
        desc.setText(resId);
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Drives a state-selected drawable set by setRightIcon, e.g. the switch's on/off look.
     */
    public void setIvSelected(boolean selected) {
        rightIcon.setSelected(selected);
    }
}
