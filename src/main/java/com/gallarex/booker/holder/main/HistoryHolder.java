/*
 * Caches the views of one reading-history row, each found by id once when the holder is built; it
 * reads the same ids as BookselfHolder but not that holder's update badge or top icon, so a layout
 * without those two views still fills every field here.
 */
package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

/**
 * @Description: 历史holder
 */
public class HistoryHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView coverView;
    public View anchorView;
    public TextView progressView;
    public CheckBox checkBox;
    public View itemRootView;

    public HistoryHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.bookTitle);
        coverView = view.findViewById(R.id.bookCover);
        anchorView = view.findViewById(R.id.anchorView);
        progressView = view.findViewById(R.id.tvProgress);
        checkBox = view.findViewById(R.id.cbSelf);
        itemRootView = view.findViewById(R.id.item_selfBook);
    }
}
