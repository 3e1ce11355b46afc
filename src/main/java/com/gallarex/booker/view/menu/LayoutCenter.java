/*
 * A frame layout for a centered panel with a background, a container for a native view, a title, a
 * read-time label and a continue button. Callers give it text, a background drawable and a text
 * color, fetch the container to add their own child views, and attach a click listener to the
 * continue button.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fastread.jisuymy.R;

public class LayoutCenter extends FrameLayout {

    public View background;

    public FrameLayout nativePlacer;

    public TextView titleTv;

    public TextView readTime;

    public TextView continueTv;

    public LayoutCenter(Context context) {
        this(context, null);
    }

    public LayoutCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_center, this);
        background = view.findViewById(R.id.background);
        nativePlacer = view.findViewById(R.id.nativePlacer);
        titleTv = view.findViewById(R.id.titleTv);
        readTime = view.findViewById(R.id.read_time);
        continueTv = view.findViewById(R.id.continueRead);
        // The localized continue label is wrapped as "<< label >>" once here, and no setter in
        // this class changes that text later.
        String text = "<< " + context.getString(R.string.center_continue) + " >>";
        continueTv.setText(text);
    }

    public void setReadTime(String text){
        readTime.setText(text);
    }

    public FrameLayout getNativePlacer(){
        return nativePlacer;
    }

    public void setCenterBg(Drawable drawable){
        background.setBackground(drawable);
    }

    /**
     * One color goes to all three text views; the background is left as it is and changes only
     * through setCenterBg.
     */
    public void setColor(int color){
        readTime.setTextColor(color);
        titleTv.setTextColor(color);
        continueTv.setTextColor(color);
    }

    public void setTVContinueListener(OnClickListener listener){
        continueTv.setOnClickListener(listener);
    }
}
