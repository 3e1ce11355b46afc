/*
 * A RecyclerView subclass that adds nothing of its own.
 */
package com.gallarex.booker.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The reader drawer's chapter and bookmark lists: a plain RecyclerView.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /**
     * Only the two-argument constructor used by layout inflation is defined.
     */
    public FastScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
