/*
 * Shows today's featured books as rows of title and cover, with a rank badge on the first three
 * positions. Rows are bound from the list passed to setBooks, and a tap passes the book plus the
 * vipFlag fixed at construction to the FeatureCallback.
 */
package com.gallarex.booker.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.FeatureBooks;
import com.gallarex.booker.holder.main.FeatureTodayHolder;

import app.helper.AppUtils;
import d.g.a.callback.FeatureCallback;

import java.util.List;

public class FeatureTodayAdapter extends RecyclerView.Adapter<FeatureTodayHolder> {

    public FeatureCallback listener;
    public List<FeatureBooks> books;
    public boolean vipFlag;

    public FeatureTodayAdapter(FeatureCallback listener, boolean vipFlag) {
        this.listener = listener;
        this.vipFlag = vipFlag;
    }

    @NonNull
    @Override
    public FeatureTodayHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int i) {
        return new FeatureTodayHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feature_today
                , null, false));
    }

    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setBooks(List<FeatureBooks> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == books) {
            return 0;
        }
        return books.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureTodayHolder viewHolder, int i) {
        final FeatureBooks book = books.get(i);
        if (null == book) {
            return;
        }
        viewHolder.titleView.setText(book.bookName);
        AppUtils.loadCover(book.cover, viewHolder.coverView);
        // Positions 0, 1 and 2 each get their own badge background and the one-based rank, so
        // position 0 reads "1" and position 2 reads "3".
        if (0 == i) {
            viewHolder.countView.setBackgroundResource(R.drawable.bg_count_tv);
            viewHolder.countView.setText(String.valueOf(i+1));
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else if (1 == i) {
            viewHolder.countView.setBackgroundResource(R.drawable.bg_count_tv1);
            viewHolder.countView.setText(String.valueOf(i+1));
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else if (2 == i) {
            viewHolder.countView.setBackgroundResource(R.drawable.bg_count_tv2);
            viewHolder.countView.setText(String.valueOf(i+1));
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            // Later rows hide the badge; because holders are recycled, this reset keeps a reused
            // top-three view from showing an old rank.
            viewHolder.countView.setVisibility(View.GONE);
        }
        viewHolder.itemRootView.setOnClickListener(v -> listener.onFeatureClick(book, vipFlag) );
    }
}
