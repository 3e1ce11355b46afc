/*
 * Holds the title, description and row container views of one bookmark list item, looked up once
 * when the holder is created.
 */
package com.gallarex.booker.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class BookmarkHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public TextView descView;
    public View itemLayout;

    /**
     * Each lookup returns null if the item layout lacks that id.
     */
    public BookmarkHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tvBookmarkTitle);
        descView = view.findViewById(R.id.tvBookmarkDesc);
        itemLayout = view.findViewById(R.id.item_bookmark);
    }
}
