/*
 * A composite status view that inflates a loading indicator, an error panel and an empty panel,
 * and each setType call leaves exactly one of them visible. A retry click on the error panel is
 * forwarded to the OnRetryListener given to setOnLoadClickListener, which may be registered at any
 * time after construction.
 */
package com.gallarex.booker.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fastread.jisuymy.R;

public class LoadLayout extends RelativeLayout {
    public LoadErrorLayout errorLayout;

    public LoadEmptyLayout emptyLayout;

    public OnRetryListener clickListener;

    public View loadingView;


    public enum Type {
        LOAD, ERROR, NODATA;
    }

    public LoadLayout(Context context) {
        this(context, null);
    }

    public LoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public LoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_load, this);
        // These casts hold only while layout_load declares these ids with the matching custom
        // classes.
        errorLayout = (LoadErrorLayout) view.findViewById(R.id.error);
        emptyLayout = (LoadEmptyLayout) view.findViewById(R.id.emptyView);
        loadingView = view.findViewById(R.id.loading_layout);

        // The listener field is read on each click instead of being captured here, so a listener
        // set later is still reached and a missing one is ignored.
        errorLayout.setRetryListener(v -> {
            if (clickListener != null) {
                clickListener.onRetry();
            }
        });
    }


    public void setDesc(int resId){
        emptyLayout.setTvNoData(resId);
    }

    public void setOnLoadClickListener(OnRetryListener listener) {
        this.clickListener = listener;
    }

    public void setType(Type type) {
        switch (type) {
            case LOAD:
                loadingView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case NODATA:
                loadingView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Only NODATA shows the empty panel, so every other type hides it after the switch; for
        // example, setType(ERROR) after NODATA leaves only the error panel visible.
        if (type != Type.NODATA) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
