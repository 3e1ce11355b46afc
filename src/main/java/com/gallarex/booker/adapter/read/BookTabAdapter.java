/*
 * Shows a book's chapter list. The current chapter gets the primary colour, a bold title and the
 * current icon, and chapters without a cache are greyed out. The caller loads data with
 * setBookChapters, which does not refresh the list, and moves the highlight with setCurrentIndex.
 * A tap highlights the tapped row and reports that chapter's index to the listener with progress
 * 0.
 */
package com.gallarex.booker.adapter.read;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.data.book.RealChapter;
import com.gallarex.booker.holder.BooktabHolder;

import java.util.List;

public class BookTabAdapter extends RecyclerView.Adapter<BooktabHolder> {

    public interface OnChapterClickListener {
        void onChapterClick(int chapterIndex, int progress);
    }

    public Context context;
    public int primaryColor;
    public int normalColor;

    public OnChapterClickListener listener;

    public BookTabAdapter(OnChapterClickListener listener, Context context) {
        this.context = context;
        this.listener = listener;

        // These two colours are read once from the given context. The uncached grey is instead
        // read on every bind.
        primaryColor = context.getResources().getColor(R.color.colorPrimary);
        normalColor = context.getResources().getColor(R.color.color_000000);
    }

    @NonNull
    public BooktabHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booktab, null, false);
        return new BooktabHolder(v);
    }

    @NonNull
    @Override
    public BooktabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public int currentIndex = 0;

    /**
     * Compared in onBindViewHolder against each chapter's getCurrIndex(), not against its list
     * position.
     */
    public void setCurrentIndex(int currentIndex) {
        int previousIndex = this.currentIndex;
        this.currentIndex = currentIndex;
        // The rows at the old and the new index are refreshed, with payload 0.
        this.notifyItemChanged(previousIndex, 0);
        this.notifyItemChanged(this.currentIndex, 0);
    }

    public List<RealChapter> chapters;
    public SelfBook book;


    /**
     * Only stores the data, so the caller must trigger a refresh. getItemCount stays 0 while
     * either value is null.
     */
    public void setBookChapters(SelfBook book,List<RealChapter> chapters) {
        this.book = book;
        this.chapters = chapters;
    }

    @Override
    public void onBindViewHolder(@NonNull BooktabHolder holder, int position) {
        final RealChapter chapter = this.chapters.get(position);
        if (chapter.getCurrIndex() == currentIndex) {
            holder.titleView.setTextColor(primaryColor);
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.ovalLeftImage.setImageResource(R.mipmap.ic_cha_curr);
        } else {

            holder.titleView.setTextColor(normalColor);
            holder.titleView.setTypeface(Typeface.DEFAULT);
            holder.ovalLeftImage.setImageResource(R.mipmap.ic_cha_cache);
        }
        holder.titleView.setText(chapter.getDurChapterName());
        // The uncached branch runs after the current-chapter styling and overrides its colour and
        // icon. An uncached current chapter therefore shows grey text with the normal icon, though
        // its title stays bold.
        if (chapter.getHasCache()) {
            holder.titleView.setSelected(true);
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_B0B0B0));
            holder.ovalLeftImage.setImageResource(R.mipmap.ic_cha_norma);
            holder.titleView.setSelected(false);
        }

        holder.layout.setOnClickListener(view -> {
            // position is the one captured at bind time. setCurrentIndex receives that position,
            // while the listener receives the chapter's own index.
            setCurrentIndex(position);
            listener.onChapterClick(chapter.getCurrIndex(), 0);
        });
    }

    @Override
    public int getItemCount() {
        if (book == null || chapters == null) {
            return 0;
        }
        return chapters.size();
    }
}
