package com.gallarex.booker.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helper.AppUtils;

/**
 * An entry of the reader's mark menu: an icon above its title. Both come from android:src and
 * android:text; clicks go through the usual setOnClickListener.
 */
public class ReadMenuItem extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public ImageView icon;
    public TextView title;

    public ReadMenuItem(Context context) {
        this(context, null);
    }

    public ReadMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);

        icon = new ImageView(context);
        addView(icon, new LayoutParams(AppUtils.dp2px(24), AppUtils.dp2px(24)));

        title = new TextView(context);
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = AppUtils.dp2px(4);
        addView(title, titleParams);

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
}
