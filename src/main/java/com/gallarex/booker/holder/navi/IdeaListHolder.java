/*
 * Caches the name text and enclosing layout of one list entry, looked up by id once when the
 * holder is built.
 */
package com.gallarex.booker.holder.navi;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;

public class IdeaListHolder extends RecyclerView.ViewHolder {

    public TextView ideaNameView;
    public View ideaLayoutView;

    public IdeaListHolder(View view) {
        super(view);
        ideaNameView = view.findViewById(R.id.tvIdeaNname);
        ideaLayoutView = view.findViewById(R.id.layoutIdea);
    }
}
