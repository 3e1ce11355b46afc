/*
 * Lists bookmarks, each titled by its saved note or else by its chapter name, with the stored book
 * text below. A tapped bookmark's chapter and page go to the listener. setDatas replaces the list
 * and clearBookmarks empties it, and both redraw all rows.
 */
package com.gallarex.booker.adapter.read;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.data.book.Bookmark;
import com.gallarex.booker.holder.BookmarkHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkHolder> {

    public interface OnBookmarkClickListener {
        void onBookmarkClick(int chapterIndex, int progress);
    }

    public OnBookmarkClickListener listener;


    public BookmarkAdapter(OnBookmarkClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BookmarkHolder createHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark, parent, false);
        return new BookmarkHolder(v);
    }

    @NonNull
    @Override
    public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    /**
     * Starts empty. setDatas stores the caller's list itself, so clearBookmarks empties that same
     * list for the caller as well.
     */
    public List<Bookmark> bookmarks = new ArrayList<>();

    public void clearBookmarks() {
        bookmarks.clear();
        notifyDataSetChanged();
    }

    /**
     * A null argument is ignored and the current bookmarks stay shown.
     */
    public void setDatas(List<Bookmark> bookmarks) {
        if (bookmarks != null) {
            this.bookmarks = bookmarks;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BookmarkHolder holder, int position) {
        final Bookmark bookmark = bookmarks.get(position);

        String title = bookmark.getContent();
        // Content that is null, empty or only whitespace, such as "  ", falls back to the chapter
        // name.
        final boolean contentEmpty =
                (title == null || title.length() == 0 || title.trim().length() == 0);
        if (contentEmpty) {
            title = bookmark.getChapterName();
        } else {
            title = bookmark.getContent();
        }
        holder.titleView.setText(title);

        String bookContent = "";

        if (bookmark.getBookContent() != null) {
            String bookContentText = bookmark.getBookContent();
            if (bookContentText != null) {
                // strip whitespace and line breaks
                bookContent = Pattern.compile("\\s*|\t|\r|\n").matcher(bookContentText).replaceAll("");
            }
        }
        holder.descView.setText(bookContent);

        holder.itemLayout.setOnClickListener(view -> {
            // Taps are dropped when no listener was given.
            if (listener != null) {
                listener.onBookmarkClick(bookmark.getChapterIndex(), bookmark.getPageIndex());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (bookmarks == null) {
            return 0;
        }
        return bookmarks.size();
    }


}
