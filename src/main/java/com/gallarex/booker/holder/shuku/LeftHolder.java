/*
 * Caches a side-list row's label, line image and root view, each looked up once by id; the root id
 * item_left is the same one CateHolder reads.
 */
package com.gallarex.booker.holder.shuku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class LeftHolder extends RecyclerView.ViewHolder {

    public TextView leftView;
    public ImageView leftLineView;
    public View itemRootView;

    public LeftHolder(View view) {
        super(view);
        leftView = view.findViewById(R.id.tvLeft);
        leftLineView = view.findViewById(R.id.leftLine);
        itemRootView = view.findViewById(R.id.item_left);
    }
}
