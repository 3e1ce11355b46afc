/*
 * Adapter that shows a list of ranked books, one `BigListHolder` row per `RankBook`. Each row
 * carries a cover, name, author, rating, intro, and a popularity line with the sub-category. Rows
 * are built through `inflateHolder`. Tapping a row passes its book to the optional
 * `BookClickListener`. `setBooks` swaps in a new list and rebinds every row.
 */
package com.gallarex.booker.adapter.shuku;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.AppUtils;
import app.support.base.util.ViewInflater;
import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.shuku.RankBook;
import com.gallarex.booker.holder.shuku.BigListHolder;

import java.util.ArrayList;
import java.util.List;

public class BigListAdapter extends RecyclerView.Adapter<BigListHolder> {
    /**
     * Starts as an empty list, so the adapter reports zero rows until `setBooks` is called.
     * `setBooks` may later store null, which `getItemCount` also treats as zero rows.
     */
    public List<RankBook> books = new ArrayList<>();
    public BookClickListener listener;

    public BigListAdapter(BookClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BigListHolder inflateHolder(@NonNull ViewGroup parent) {
        // Unlike the other adapters in this package, it passes null rather than `parent` as the
        // second argument to `ViewInflater.inflate`.
        return new BigListHolder(ViewInflater.inflate(parent, R.layout.item_list_book, null, false));
    }

    public interface BookClickListener {
        void onBookClick(RankBook book);
    }

    @Override
    public void onBindViewHolder(@NonNull BigListHolder holder, int position) {
        // Positions outside 0..size-1 return without binding, so the holder keeps its previous
        // content. With an empty list, size-1 is -1 and every position returns here.
        if (position < 0 || position > books.size() - 1) {
            return;
        }

        RankBook bk = books.get(position);
        if (bk == null) {
            return;
        }

        AppUtils.loadCover(bk.cover, holder.coverView);
        holder.nameView.setText(bk.bookName);
        holder.authorView.setText(bk.author);
        holder.scoreView.setText(AppUtils.formatRating(bk.star));
        holder.shortView.setText(bk.intro);
        // The formatted read count and the sub-category are joined by the "、" separator, giving
        // the formatted `readSum`, then "、", then `subClass`.
        holder.peopleView.setText(AppUtils.formatPopularity(bk.readSum) + "、" + bk.subClass);

        // The lambda captures the book bound at this moment. The listener is checked at click
        // time, so a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onBookClick(bk);
            }
        });
    }

    public void setBooks(List<RankBook> books) {
        // Stores the caller's list reference as is, then forces a full rebind.
        this.books = books;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (books == null) {
            return 0;
        }
        return books.size();
    }

    @NonNull
    @Override
    public BigListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent);
    }
}
