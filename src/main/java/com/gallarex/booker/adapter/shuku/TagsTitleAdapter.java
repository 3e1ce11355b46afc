/*
 * Two-level adapter: each `Tags` entry becomes one section with a title and a nested grid of its
 * tag names. On every bind, a fresh `TagAdapter` is built from that entry's names and attached to
 * the holder's inner `RecyclerView`, using a fixed three-column grid. Every nested adapter gets
 * the same `TagClickListener`, so a tap in any section reports to one place. `setTagsList`
 * replaces the sections and rebinds all of them.
 */
package com.gallarex.booker.adapter.shuku;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.base.util.ViewInflater;
import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.shuku.Tags;
import com.gallarex.booker.holder.shuku.TagsTitleHolder;

import java.util.List;

public class TagsTitleAdapter extends RecyclerView.Adapter<TagsTitleHolder> {
    public List<Tags> tagsList;
    public Context context;
    public TagAdapter.TagClickListener tagListener;

    public TagsTitleAdapter(TagAdapter.TagClickListener listener, Context context) {
        this.context = context;
        tagListener = listener;
    }

    @NonNull
    public TagsTitleHolder inflateHolder(@NonNull ViewGroup parent) {
        return new TagsTitleHolder(ViewInflater.inflate(parent, R.layout.item_tag_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagsTitleHolder holder, int position) {
        Tags tags = tagsList.get(position);
        // A null entry returns early without binding, leaving a recycled holder showing its
        // earlier section.
        if (tags == null) {
            return;
        }

        // A new inner adapter and layout manager are created on each bind, so a recycled holder
        // never keeps tags from its previous section.
        TagAdapter adapter = new TagAdapter(tagListener);
        adapter.setTags(tags.name);
        // Three columns per row. For example, seven tags fill rows of 3, 3 and 1. Scrolling is
        // turned off in both directions on the inner grid.
        holder.tagsRecycler.setLayoutManager(new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        holder.tagsRecycler.setAdapter(adapter);
        // The section title comes from `tags.sort`, and the tag names come from `tags.name`.
        holder.titleView.setText(tags.sort);
    }

    public void setTagsList(List<Tags> tagsList) {
        this.tagsList = tagsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (tagsList == null) {
            return 0;
        }
        return tagsList.size();
    }

    @NonNull
    @Override
    public TagsTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
