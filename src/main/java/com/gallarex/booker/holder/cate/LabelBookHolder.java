/*
 * Holds the name, score, category-and-words text, tag strip, cover and container of one labelled
 * book row, looked up once in the constructor.
 */
package com.gallarex.booker.holder.cate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;

public class LabelBookHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    public TextView scoreView;
    public TextView cateWordsView;
    public TagLayout tagLayout;
    public ImageView coverImage;
    public View itemLayout;

    public LabelBookHolder(View view) {
        super(view);
        nameView = view.findViewById(R.id.name);
        scoreView = view.findViewById(R.id.tvNaviScore);
        cateWordsView = view.findViewById(R.id.cateAndWords);
        // The tag strip is a TagLayout from the dl7 tag library, which can show several tag labels
        // in one row.
        tagLayout = view.findViewById(R.id.tags);
        coverImage = view.findViewById(R.id.ivNaviCover);
        itemLayout = view.findViewById(R.id.item_featureAll);
    }
}
