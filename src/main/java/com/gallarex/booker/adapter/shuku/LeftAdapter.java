/*
 * Single-selection side menu over a list of `Data` items, each carrying an `index` label and an
 * `isSelected` flag. The flags on the items themselves hold the selection state. `setItems` marks
 * the first item selected. A tap runs `selectItem`, which sets exactly the tapped flag and clears
 * the rest, then tells the `LeftItemListener`. `getSelectedIndex` reads the flags back to return
 * the label of the selected item.
 */
package com.gallarex.booker.adapter.shuku;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.support.base.util.ViewInflater;
import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.shuku.Data;
import com.gallarex.booker.holder.shuku.LeftHolder;

import java.util.List;

public class LeftAdapter extends RecyclerView.Adapter<LeftHolder> {
    public List<Data> items;
    public LeftItemListener listener;

    public LeftAdapter(LeftItemListener listener) {
        this.listener = listener;
    }

    @NonNull
    public LeftHolder inflateHolder(@NonNull ViewGroup parent) {
        return new LeftHolder(ViewInflater.inflate(parent, R.layout.item_left, parent, false));
    }

    /**
     * Scans for the first item whose flag is set and returns its `index`. For items A, B
     * (selected), C, it returns B's index. If no flag is set, `pos` stays 0 and item 0's index is
     * returned, so a non-null list must hold at least one item.
     */
    public String getSelectedIndex() {
        if (items == null) {
            return "";
        }
        int pos = 0;
        for (int i = 0; i < items.size(); i++) {
            Data d = items.get(i);
            if (d.isSelected) {
                pos = i;
                break;
            }
        }
        Data d = items.get(pos);
        if (d == null) {
            return "";
        }
        return d.index;
    }

    public void selectItem(int pos) {
        // Sets each flag to `i == pos`, so one item ends up selected. A `pos` outside the list
        // clears every flag.
        for (int i = 0; i < items.size(); i++) {
            Data d = items.get(i);
            d.isSelected = i == pos;
        }
        notifyDataSetChanged();
    }

    public interface LeftItemListener {
        void onItemSelected(int position, Data data);
    }


    @Override
    public void onBindViewHolder(@NonNull LeftHolder holder, int position) {
        Data d = items.get(position);
        holder.leftView.setText(d.index);
        holder.leftView.setSelected(d.isSelected);
        // `INVISIBLE` rather than `GONE` keeps the line's space reserved, so unselected rows keep
        // the same layout as the selected one.
        holder.leftLineView.setVisibility(d.isSelected ? View.VISIBLE : View.INVISIBLE);

        holder.itemRootView.setOnClickListener(view -> {
            // The selection flags are updated before the listener runs, so `getSelectedIndex`
            // called from inside the callback already returns the tapped item.
            selectItem(position);
            listener.onItemSelected(position, d);
        });
    }

    public void setItems(List<Data> items) {
        this.items = items;
        // Requires a non-null, non-empty list. Only item 0 is flagged here, and other items keep
        // whatever flags they already had.
        items.get(0).isSelected = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @NonNull
    @Override
    public LeftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
