/*
 * Renders book cards with cover, title, author, rating, intro, popularity and word count, and
 * reports taps to an optional listener. setBooks supplies the list and a tag in one call. The tag
 * is handed back unchanged with every clicked book.
 */
package com.gallarex.booker.adapter.navi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.NaviBook;
import com.gallarex.booker.holder.navi.NaviBooksHolder;

import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NaviBooksAdapter extends RecyclerView.Adapter<NaviBooksHolder> {

    public interface OnBookClickListener {
        void onBookClick(NaviBook book, String type);
    }

    public OnBookClickListener listener;

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }


    public String tag;

    @NonNull
    public NaviBooksHolder createHolder(@NonNull ViewGroup parent) {
        // Inflated without a parent, so the root's layout_* attributes in the item layout are not
        // applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_navibook, null, false);
        return new NaviBooksHolder(v);
    }

    @NonNull
    @Override
    public NaviBooksHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * Starts empty so getItemCount works before setBooks. It must not be set to null, because
     * getItemCount calls size() on it directly.
     */
    public List<NaviBook> books = new ArrayList<>();

    public void setBooks(List<NaviBook> books,String tag) {
        this.books = books;
        this.tag = tag;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull NaviBooksHolder holder, int position) {
        // Positions outside the list are ignored. For example, position 3 with three books is
        // dropped, because the last valid index is 2.
        if (position < 0 || position > books.size() - 1) {
            return;
        }
        final NaviBook book = books.get(position);
        if (book == null) {
            return;
        }
        AppUtils.loadCover(book.cover, holder.coverView);
        holder.nameView.setText(book.bookName);
        holder.authorView.setText(book.author);
        holder.scoreView.setText(AppUtils.formatRating(book.star));
        holder.shortView.setText(book.intro);
        // Popularity and word count share one line, joined by "、".
        holder.peopleView.setText(AppUtils.formatPopularity(book.readSum) + "、" + AppUtils.formatCount(book.wordSum));

        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onBookClick(book, tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        return books.size();
    }


}
