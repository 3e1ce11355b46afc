/*
 * A relative layout that inflates a retry view and passes the caller's click listener to its
 * single text view, so a parent can react when the user asks to reload.
 */
package com.gallarex.booker.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fastread.jisuymy.R;

public class LoadErrorLayout extends RelativeLayout {

    public TextView tvRetry;

    public LoadErrorLayout(Context context) {
        this(context, null);
    }


    public LoadErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_retry, this);
        tvRetry = view.findViewById(R.id.tvRetry);
    }

    /**
     * Each call replaces the previous listener on tvRetry, and passing null removes click
     * handling.
     */
    public void setRetryListener(OnClickListener listener){
        tvRetry.setOnClickListener(listener);
    }

}
