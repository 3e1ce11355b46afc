package com.gallarex.booker.view.custom;

import android.content.Context;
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
 * A row of the Me and More screens: icon, title, a description on the right and an optional
 * right icon (the night-mode switch). Title and icon come from android:text and android:src.
 */
public class MeItem extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public ImageView icon;
    public TextView title;
    public TextView desc;
    public ImageView rightIcon;

    public MeItem(Context context) {
        this(context, null);
    }

    public MeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(AppUtils.dp2px(50));
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(AppUtils.dp2px(16), 0, AppUtils.dp2px(16), 0);
        }

        icon = new ImageView(context);
        addView(icon, new LayoutParams(AppUtils.dp2px(22), AppUtils.dp2px(22)));

        title = new TextView(context);
        title.setTextSize(15);
        title.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        titleParams.leftMargin = AppUtils.dp2px(12);
        addView(title, titleParams);

        desc = new TextView(context);
        desc.setTextSize(13);
        desc.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
        addView(desc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightIcon = new ImageView(context);
        rightIcon.setVisibility(View.GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.leftMargin = AppUtils.dp2px(8);
        addView(rightIcon, rightParams);

        if (attrs != null) {
            int text = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            if (text != 0) {
                title.setText(text);
            } else {
                title.setText(attrs.getAttributeValue(ANDROID_NS, "text"));
            }
            int src = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (src != 0) {
                icon.setImageResource(src);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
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
