/*
 * Lists books in a RecyclerView. Each row shows the name, the cover, up to four non-empty tags, a
 * line of sub-class, word count and popularity, and a rating. A tap on the item layout reports the
 * book to the listener. As in the category adapter, setBooks keeps the caller's list and clear()
 * empties that same list.
 */
package com.gallarex.booker.adapter.cate;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.cate.CateBook;
import com.gallarex.booker.holder.cate.LabelBookHolder;

import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LabelBookAdapter extends RecyclerView.Adapter {

    public List<CateBook> books = new ArrayList<>();
    public LabelBookClickListener listener;

    public interface LabelBookClickListener {
        void onBookClick(CateBook item);
    }

    public LabelBookAdapter(LabelBookClickListener clickListener) {
        this.listener = clickListener;
    }

    @NonNull
    public LabelBookHolder createHolder(@NonNull ViewGroup parent) {
        return new LabelBookHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_all, null, false));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((LabelBookHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull LabelBookHolder bookHolder, int position) {
        // There is no range check here, so books must be non-null and position must be within it.
        // book.tag must also be non-null, because its size is read right away.
        final CateBook book = books.get(position);
        if (book == null) {
            return;
        }
        bookHolder.nameView.setText(book.bookName);
        AppUtils.loadCover(book.cover, bookHolder.coverImage);
        List<String> tagList = book.tag;
        int tagSize = tagList.size();
        if (tagSize == 0) {
            bookHolder.tagLayout.setVisibility(View.GONE);
        } else {
            // TextUtils.isEmpty is true for both null and "", so this loop keeps only tags with
            // text.
            List<String> sourceList = new ArrayList<String>();
            for (int i = 0; i < tagSize; i++) {
                String tag = tagList.get(i);
                if(!TextUtils.isEmpty(tag)) {
                    sourceList.add(tag);
                }
            }
            int size = sourceList.size();
            if (size == 0) {
                // The tag row is hidden both when the tag list is empty and when every tag in it
                // is null or "".
                bookHolder.tagLayout.setVisibility(View.GONE);
            } else {
                // show at most four tags
                if (size >= 4) {
                    // For example, six usable tags leave tags 0 to 3. subList is a view of
                    // sourceList, which is local to this call.
                    sourceList = sourceList.subList(0, 4);
                }
                // A recycled row may have been hidden for a book without tags.
                bookHolder.tagLayout.setVisibility(View.VISIBLE);
                bookHolder.tagLayout.setTags(sourceList);
            }
        }
        // Worked example: a null subClass first gives "null、", and isEmpty(null) then resets it to
        // "". A missing sub-class thus drops both the name and its separator, leaving word count
        // and popularity.
        String subClass = book.subClass + "、";
        if (TextUtils.isEmpty(book.subClass)) {
            subClass = "";
        }
        String cateName = subClass + AppUtils.formatCount(book.wordSum) + "、" + AppUtils.formatPopularity(book.readSum);
        bookHolder.cateWordsView.setText(cateName);

        bookHolder.scoreView.setText(AppUtils.formatRating(book.star));

        // The click is set on itemLayout rather than on itemView, so only taps inside that layout
        // report the book.
        bookHolder.itemLayout.setOnClickListener(view -> listener.onBookClick(book));
    }

    @Override
    public int getItemCount() {
        return books == null? 0 : books.size();
    }

    public void setBooks(List<CateBook> books) {
        // No copy is made; the adapter shares this list with the caller.
        this.books = books;

        notifyDataSetChanged();
    }

    public void clear() {
        if (books != null) {
            books.clear();
        }
        notifyDataSetChanged();
    }
}
