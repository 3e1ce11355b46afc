/*
 * Caches the cover, name, author, short text, score and people-count views of one book row, each
 * found by id once when the holder is built.
 */
package com.gallarex.booker.holder.navi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class NaviBooksHolder extends RecyclerView.ViewHolder {

    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView shortView;
    public TextView scoreView;
    public TextView peopleView;

    /**
     * The item view must not be null; an id absent from its layout leaves the matching field null.
     */
    public NaviBooksHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.ivNaviCover);
        nameView = itemView.findViewById(R.id.idNaviName);
        authorView = itemView.findViewById(R.id.tvNaviAuthor);
        shortView = itemView.findViewById(R.id.tvNaviShort);
        scoreView = itemView.findViewById(R.id.tvNaviScore);
        peopleView = itemView.findViewById(R.id.tvNaviPeople);
    }
}
