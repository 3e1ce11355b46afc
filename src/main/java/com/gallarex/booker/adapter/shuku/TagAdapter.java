/*
 * Adapter that shows a list of plain tag strings, one `TagHolder` per string. Tapping a tag passes
 * its text to an optional `TagClickListener`. `setTags` replaces the list and rebinds all rows. A
 * null list is shown as zero rows.
 */
package com.gallarex.booker.adapter.shuku;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.base.util.ViewInflater;
import com.fastread.jisuymy.R;
import com.gallarex.booker.holder.shuku.TagHolder;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagHolder> {
    public List<String> tags;
    public TagClickListener listener;

    public TagAdapter(TagClickListener listener) {
        this.listener = listener;
    }

    public interface TagClickListener {
        void onTagClick(String tag);
    }

    @NonNull
    public TagHolder inflateHolder(@NonNull ViewGroup parent) {
        return new TagHolder(ViewInflater.inflate(parent, R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagHolder holder, int position) {
        // Each string is bound as given, and a null entry would be passed straight to `setText`.
        String tag = tags.get(position);
        holder.tagView.setText(tag);
        // The listener is checked at click time, so a null listener leaves tags shown but not
        // clickable in effect.
        holder.itemRootView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTagClick(tag);
            }
        });

    }

    public void setTags(List<String> tags) {
        // Stores the given list reference, not a copy, and rebinds all rows.
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (tags == null) {
            return 0;
        }
        return tags.size();
    }

    @NonNull
    @Override
    public TagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
