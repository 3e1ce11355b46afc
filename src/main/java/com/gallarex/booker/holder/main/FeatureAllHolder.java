/*
 * Caches the views of one featured-book row: name, score, category-and-word-count text, cover,
 * root view and a TagLayout from an external tag library for showing tags.
 */
package com.gallarex.booker.holder.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;

public class FeatureAllHolder extends RecyclerView.ViewHolder {


    public TextView nameView;
    public TextView scoreView;
    public TextView cateAndWordsView;
    public TagLayout tagLayout;
    public ImageView coverView;
    public View itemRootView;

    /**
     * Lookups run once per created row; an id missing from the layout leaves that field null.
     */
    public FeatureAllHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.name);
        scoreView = view.findViewById(R.id.tvNaviScore);
        cateAndWordsView = view.findViewById(R.id.cateAndWords);
        tagLayout = view.findViewById(R.id.tags);
        coverView = view.findViewById(R.id.ivNaviCover);
        itemRootView = view.findViewById(R.id.item_featureAll);
    }
}
