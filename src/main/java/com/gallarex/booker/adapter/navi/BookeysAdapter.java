/*
 * Shows a ranked list of keyword strings, each row with a numbered badge and the keyword, and
 * passes a tapped row's keyword to the listener given at construction. setKeys swaps in a new list
 * and redraws every row. getItemCount treats a missing list as empty, and onBindViewHolder reads
 * from that same list by position.
 */
package com.gallarex.booker.adapter.navi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.holder.navi.BookeysHolder;

import java.util.List;

public class BookeysAdapter extends RecyclerView.Adapter<BookeysHolder> {


    /**
     * Called on every row tap without a null check, so it must be non-null before rows can be
     * clicked.
     */
    public OnKeyClickListener listener;

    public BookeysAdapter(OnKeyClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BookeysHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keys, parent, false);
        return new BookeysHolder(v);
    }

    @NonNull
    @Override
    public BookeysHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public List<String> keys;

    /**
     * Stores the given list itself, not a copy, and rebinds every row.
     */
    public void setKeys(List<String> keys) {
        this.keys = keys;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BookeysHolder holder, int position) {
        final String key = keys.get(position);
        if (key == null) {
            return;
        }
        // the first three ranks get their own badge background
        if (position == 0) {
            holder.numView.setBackgroundResource(R.drawable.bg_count_tv);
        } else if (position == 1) {
            holder.numView.setBackgroundResource(R.drawable.bg_count_tv1);
        } else if (position == 2) {
            holder.numView.setBackgroundResource(R.drawable.bg_count_tv2);
        } else {
            holder.numView.setBackgroundResource(R.drawable.bg_count_tv3);
        }

        // Ranks are one-based: position 0 shows "1", and position 3 shows "4" with the
        // fourth-and-later badge.
        holder.numView.setText(String.valueOf(position + 1));
        holder.keyTitleView.setText(key);

        holder.hotLayoutView.setOnClickListener(view -> listener.onKeyClick(key));
    }

    @Override
    public int getItemCount() {
        if (keys == null) {
            return 0;
        }
        return keys.size();
    }

    public interface OnKeyClickListener {
        void onKeyClick(String key);
    }
}
