/*
 * Holds the cover, title, progress text and remove icon of one cached-book list item, looked up
 * once when the holder is created so later binds reuse them.
 */
package com.gallarex.booker.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class CacheHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public TextView bookTitleView;
    public TextView progressView;
    public ImageView removeImage;

    public CacheHolder(View view) {
        super(view);
        coverImage = view.findViewById(R.id.iv_cover);
        bookTitleView = view.findViewById(R.id.tv_book_title);
        progressView = view.findViewById(R.id.tvBdProgress);

        // The remove icon is kept so the adapter can give it its own click handling apart from the
        // row.
        removeImage = view.findViewById(R.id.iv_remove);
    }
}
