/*
 * Replacement for com.dl7.tag.TagView (not served by any registry here), written for this project from its
 * callers: one tag of a TagLayout, a rounded outlined label that turns filled while it is checked. It also
 * holds the click listener interface the screens implement.
 */
package com.dl7.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public static final int COLOR_CHECKED = 0xFFE8603C;
    public static final int COLOR_NORMAL = 0xFF666666;

    public boolean checked;

    public TagView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(12 * density);
        background.setStroke(Math.max(1, (int) density), checked ? COLOR_CHECKED : COLOR_NORMAL);
        background.setColor(checked ? COLOR_CHECKED : Color.TRANSPARENT);
        setBackground(background);
        setTextColor(checked ? Color.WHITE : COLOR_NORMAL);
    }

    public interface OnTagClickListener {
        /**
         * position is the tag's index in the list given to setTags; mode is 1 when the tag is checked
         * after the tap, else 0.
         */
        void onTagClick(int position, String text, int mode);
    }
}
