/*
 * Builds a menu entry in code: one small centred TextView whose text comes from the android:text
 * layout attribute.
 */
package com.gallarex.booker.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An entry of the reader's mark menu: its title (android:text), centred; clicks go through the
 * usual setOnClickListener.
 */
public class ReadMenuItem extends LinearLayout {

    public ReadMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setTextSize(12);
        // With a one-entry attribute array, index 0 is android:text; the array is recycled once
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title);
    }
}
