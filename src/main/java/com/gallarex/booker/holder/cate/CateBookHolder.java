/*
 * Holds the cover, name, author, short text, score and people-count views of one book row in a
 * category list, looked up once in the constructor.
 */
package com.gallarex.booker.holder.cate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class CateBookHolder extends RecyclerView.ViewHolder {

    public ImageView coverImage;
    public TextView nameView;
    public TextView authorView;
    public TextView shortView;
    public TextView scoreView;
    public TextView peopleView;

    /**
     * Every view is looked up by id in the inflated row; an id missing from that layout leaves its
     * field null.
     */
    public CateBookHolder(@NonNull View view) {
        super(view);
        coverImage = view.findViewById(R.id.ivCateCover);
        nameView = view.findViewById(R.id.idCateName);
        authorView = view.findViewById(R.id.tvCateAuthor);
        shortView = view.findViewById(R.id.tvCateShort);
        scoreView = view.findViewById(R.id.tvCateScore);
        peopleView = view.findViewById(R.id.tvCatePeople);
    }
}
