/*
 * Caches the same six kinds of view as NaviBooksHolder (cover, name, author, short text, score,
 * people count) but reads them from the list-row ids, once per created row.
 */
package com.gallarex.booker.holder.shuku;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class BigListHolder extends RecyclerView.ViewHolder {


    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView shortView;
    public TextView scoreView;
    public TextView peopleView;

    /**
     * The item view must not be null; an id absent from its layout leaves the matching field null.
     */
    public BigListHolder(@NonNull View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.ivListCover);
        nameView = itemView.findViewById(R.id.idListName);
        authorView = itemView.findViewById(R.id.tvListAuthor);
        shortView = itemView.findViewById(R.id.tvListShort);
        scoreView = itemView.findViewById(R.id.tvListScore);
        peopleView = itemView.findViewById(R.id.tvListPeople);
    }
}
