/*
 * Caches the title, cover, count text and root view of a daily-pick row, each found by id once
 * when the row view is created so every later bind reuses them.
 */
package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

/**
 * @Description: 今日推荐
 */
public class FeatureTodayHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView coverView;
    public TextView countView;
    public View itemRootView;

    public FeatureTodayHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        coverView = view.findViewById(R.id.bookCover);
        countView = view.findViewById(R.id.count);
        itemRootView = view.findViewById(R.id.item_featureToday);
    }

}
