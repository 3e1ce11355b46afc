/*
 * Holds direct references to the child views of one bookshelf list row, looked up once when the
 * row view is created so an adapter can bind data without searching the view tree again.
 */
package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

/**
 * @Description: 书架界面
 */
public class BookselfHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public ImageView coverView;
    public View anchorView;
    public TextView hasUpdateView;
    public TextView progressView;
    public CheckBox checkBox;
    public View itemRootView;
    public ImageView topView;

    /**
     * Each lookup returns null if the inflated layout lacks that id; HistoryHolder reads the same
     * ids apart from the update badge and top icon.
     */
    public BookselfHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.bookTitle);
        coverView = view.findViewById(R.id.bookCover);
        topView = view.findViewById(R.id.ivTop);
        anchorView = view.findViewById(R.id.anchorView);
        hasUpdateView = view.findViewById(R.id.tvHasUpdate);
        progressView = view.findViewById(R.id.tvProgress);
        checkBox = view.findViewById(R.id.cbSelf);
        itemRootView = view.findViewById(R.id.item_selfBook);
    }
}
