package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

/**
 * @Description: 今日推荐
 */
public class FeatureTodayHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView coverView;
    public TextView countView;
    public View itemRootView;

    /**
     * The title id comes from the imported butterknife R class. The other three ids are qualified
     * with the app's own R class.
     */
    public FeatureTodayHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        coverView = view.findViewById(com.fastread.jisuymy.R.id.bookCover);
        countView = view.findViewById(com.fastread.jisuymy.R.id.count);
        itemRootView = view.findViewById(com.fastread.jisuymy.R.id.item_featureToday);
    }

}
