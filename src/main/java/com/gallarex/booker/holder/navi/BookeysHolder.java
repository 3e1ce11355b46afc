/*
 * Caches a keyword row's title text, number text and surrounding layout, each found by id once
 * when the row view is created.
 */
package com.gallarex.booker.holder.navi;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class BookeysHolder extends RecyclerView.ViewHolder {

    public TextView keyTitleView;
    public TextView numView;
    public View hotLayoutView;

    public BookeysHolder(View view) {
        super(view);
        keyTitleView = view.findViewById(R.id.tvKeyTitle);
        numView = view.findViewById(R.id.tvNum);
        hotLayoutView = view.findViewById(R.id.hot_layout);
    }
}
