/*
 * Caches a section title and a nested RecyclerView for that section's tags; the holder only finds
 * them, so the inner list still needs its own adapter and layout manager.
 */
package com.gallarex.booker.holder.shuku;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class TagsTitleHolder extends RecyclerView.ViewHolder {


    public TextView titleView;
    public RecyclerView tagsRecycler;

    public TagsTitleHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tvTagsTitle);
        tagsRecycler = view.findViewById(R.id.tagsRecycler);
    }
}
