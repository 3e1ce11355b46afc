/*
 * Lists category books in a RecyclerView. Each row shows the cover, name, author, formatted
 * rating, intro and one line joining popularity and word count, and a tap reports the CateBook to
 * the listener. setBooks keeps the caller's list instance, so a later clear() empties that same
 * list.
 */
package com.gallarex.booker.adapter.cate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.cate.CateBook;
import com.gallarex.booker.holder.cate.CateBookHolder;

import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CateBookAdapter extends RecyclerView.Adapter {

    public List<CateBook> books = new ArrayList<>();
    public CateBookClickListener listener;

    public interface CateBookClickListener {
        void onBookClick(CateBook item);
    }

    public CateBookAdapter(CateBookClickListener clickListener) {
        this.listener = clickListener;
    }

    @NonNull
    public CateBookHolder createHolder(@NonNull ViewGroup parent) {
        // Inflating with a null parent drops the root view's layout params from the layout file,
        // and RecyclerView then gives the row default params from its LayoutManager.
        return new CateBookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cate_book, null, false));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((CateBookHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull CateBookHolder bookHolder, int position) {
        // A position outside the list, or a null entry, returns without touching the holder.
        if (position < 0 || position > books.size()-1) {
            return;
        }
        final CateBook book = books.get(position);
        if (book == null) {
            return;
        }
        AppUtils.loadCover(book.cover, bookHolder.coverImage);
        bookHolder.nameView.setText(book.bookName);
        bookHolder.authorView.setText(book.author);
        bookHolder.scoreView.setText(AppUtils.formatRating(book.star));
        bookHolder.shortView.setText(book.intro);

        String people = AppUtils.formatPopularity(book.readSum);
        String words = AppUtils.formatCount(book.wordSum);
        // Popularity comes first and word count second, joined by the Chinese enumeration comma
        // "、".
        String text = people + "、" + words;
        bookHolder.peopleView.setText(text);

        bookHolder.itemView.setOnClickListener(view -> {
            // The field is copied once, so the null check and the call see the same listener.
            CateBookClickListener listener = this.listener;
            if (listener != null) {
                listener.onBookClick(book);
            }
        });
    }

    public void setBooks(List<CateBook> books) {
        // No copy is made; the adapter shares this list with the caller.
        this.books = books;

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but clear() and the bind method still expect a non-null
        // list for any rows they touch.
        return books == null ? 0 : books.size();
    }

    public void clear() {
        if (books != null) {
            books.clear();
        }
        notifyDataSetChanged();
    }
}
