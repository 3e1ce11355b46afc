/*
 * A relative layout that inflates an empty-state view (an image background plus a message) into
 * itself, with setters to swap either one. When the view is built from XML, the message can come
 * from the EmptyLayout styleable attributes; otherwise the inflated layout's own text stays.
 */
package com.gallarex.booker.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fastread.jisuymy.R;

public class LoadEmptyLayout extends RelativeLayout {

    public View imageBg;

    public TextView tvNoData;

    public LoadEmptyLayout(Context context) {
        this(context, null);
    }


    public LoadEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attr) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_none, this);
        imageBg = view.findViewById(R.id.ivImageBg);
        tvNoData = view.findViewById(R.id.tvNone);

        // Null attributes mean the view was built in code, so no styled array is obtained and the
        // message keeps its inflated text.
        TypedArray a = (attr == null) ? null : getContext().obtainStyledAttributes(attr, R.styleable.EmptyLayout);
        if (a != null) {
            // Reads index 0 of the EmptyLayout styleable array and falls back to the load_no_data
            // string when that attribute is absent.
            int resId = a.getResourceId(0, R.string.load_no_data);
            tvNoData.setText(resId);
            a.recycle();
        }
    }

    public void setBg(int resId){
        imageBg.setBackgroundResource(resId);
    }

    public void setTvNoData(int resId){
        tvNoData.setText(resId);
    }

}
