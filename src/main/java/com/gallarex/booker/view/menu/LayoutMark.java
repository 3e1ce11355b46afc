/*
 * A frame layout that inflates four menu items (refresh, add bookmark, cache and report) and
 * routes a tap on each to one method of a MarkCallback. The routing is installed by setListener,
 * and a later call replaces all four listeners with ones bound to the new callback.
 */
package com.gallarex.booker.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.custom.ReadMenuItem;

public class LayoutMark extends FrameLayout {

    public ReadMenuItem updateItem;
    public ReadMenuItem addMarkItem;
    public ReadMenuItem cacheItem;
    public ReadMenuItem reportItem;

    public final void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.menu_mark,this);
        updateItem = view.findViewById(R.id.menuUpdate);
        addMarkItem = view.findViewById(R.id.menuAddMark);
        cacheItem = view.findViewById(R.id.menuCache);
        reportItem = view.findViewById(R.id.menuReport);
    }

    public LayoutMark(Context context) {
        super(context);
        init(context);
    }

    public LayoutMark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LayoutMark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(MarkCallback callback){
        // Each lambda captures the callback argument, so the target is fixed per call rather than
        // read from a field.
        updateItem.setOnClickListener((view -> callback.onRefresh()));
        addMarkItem.setOnClickListener((view -> callback.onAddMark()));
        cacheItem.setOnClickListener((view -> callback.onCache()));
        reportItem.setOnClickListener((view -> callback.onReport()));
    }

    public interface MarkCallback{
        void onRefresh();

        void onAddMark();

        void onCache();

        void onReport();
    }
}
