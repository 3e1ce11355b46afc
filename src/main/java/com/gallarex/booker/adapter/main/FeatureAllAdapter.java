/*
 * Shows featured books as rows with name, cover, up to four non-empty tags, a line joining
 * category, word count and popularity, and a rating. A tap passes the book and the vipFlag fixed
 * at construction to the FeatureCallback. The list is replaced whole through setBooks, which
 * redraws every row.
 */
package com.gallarex.booker.adapter.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.FeatureBooks;
import com.gallarex.booker.holder.main.FeatureAllHolder;

import app.helper.AppUtils;
import d.g.a.callback.FeatureCallback;

import java.util.ArrayList;
import java.util.List;

public class FeatureAllAdapter extends RecyclerView.Adapter<FeatureAllHolder> {

    public FeatureCallback listener;
    public List<FeatureBooks> books;
    /**
     * Set once in the constructor and forwarded unchanged with every click.
     */
    public boolean vipFlag;

    public FeatureAllAdapter(FeatureCallback listener, boolean vipFlag) {
        this.listener = listener;
        this.vipFlag = vipFlag;
    }

    @NonNull
    @Override
    public FeatureAllHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int i) {
        return new FeatureAllHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feature_all
                , null, false));
    }

    /**
     * Keeps the given list reference and redraws all rows.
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
    public void onBindViewHolder(@NonNull FeatureAllHolder viewHolder, int i) {
        final FeatureBooks book = books.get(i);
        if (null == book) {
            return;
        }
        viewHolder.nameView.setText(book.bookName);
        AppUtils.loadCover(book.cover, viewHolder.coverView);
        // book.tag must be non-null, since size() is called on it directly.
        final List<String> tagList = book.tag;
        int size = tagList.size();
        // An empty tag list hides the tag layout.
        if (0 == size) {
            viewHolder.tagLayout.setVisibility(View.GONE);
        } else {
            List<String> listTags = new ArrayList<>();
            // Empty or null tags are dropped before the cap is applied, so six tags with two empty
            // ones leave four, and all four are shown.
            for (int index = 0; index < size; ++index) {
                String tag = tagList.get(index);
                if (!TextUtils.isEmpty(tag)) {
                    listTags.add(tag);
                }
            }
            int len = listTags.size();
            // If every tag was empty, the layout is hidden as well.
            if (0 == len) {
                viewHolder.tagLayout.setVisibility(View.GONE);
            } else {
                List<String> tempList;
                // subList is a view over the first four kept tags, not a copy.
                if (len >= 4) {
                    tempList = listTags.subList(0, 4);
                } else {
                    tempList = listTags;
                }
                viewHolder.tagLayout.setTags(tempList);
            }
        }
        // When subClass is null, this gives "null、", but the check below clears it, so
        // the category prefix is dropped. The result reads "category、words、popularity".
        String catStr = book.subClass + "、";
        if (TextUtils.isEmpty(book.subClass)) {
            catStr = "";
        }
        // The word count and read count each pass through their own AppUtils formatter before
        // being joined.
        String cateAndWords = catStr + AppUtils.formatCount(book.wordSum) + "、" + AppUtils.formatPopularity(book.readSum);
        viewHolder.cateAndWordsView.setText(cateAndWords);
        // star is shown through AppUtils.formatRating rather than as the raw value.
        viewHolder.scoreView.setText(AppUtils.formatRating(book.star));
        viewHolder.itemRootView.setOnClickListener(v -> listener.onFeatureClick(book, vipFlag));
    }
}
