/*
 * Adds a fixed gap of space pixels to the right of each RecyclerView item and leaves the other
 * three sides at zero.
 */
package com.gallarex.booker.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public SpacesItemDecoration(int space) {
        super();
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is applied to every item, the last one included.
        outRect.right = space;
    }
}
