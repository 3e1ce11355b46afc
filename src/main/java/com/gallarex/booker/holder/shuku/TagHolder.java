/*
 * Caches a tag row's text and root view, each found by id once when the holder is built.
 */
package com.gallarex.booker.holder.shuku;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class TagHolder extends RecyclerView.ViewHolder {


    public TextView tagView;
    public View itemRootView;

    public TagHolder(View view) {
        super(view);
        tagView = view.findViewById(R.id.tvTag);
        itemRootView = view.findViewById(R.id.item_tag);
    }
}
