/*
 * Caches a category row's label, cover image and root view, found by id once at creation; the root
 * uses the same item_left id that LeftHolder reads.
 */
package com.gallarex.booker.holder.shuku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class CateHolder extends RecyclerView.ViewHolder {

    public TextView cateView;
    public ImageView coverView;
    public View itemRootView;

    public CateHolder(View view) {
        super(view);
        cateView = view.findViewById(R.id.tvCate);
        coverView = view.findViewById(R.id.cateCover);
        itemRootView = view.findViewById(R.id.item_left);
    }
}
