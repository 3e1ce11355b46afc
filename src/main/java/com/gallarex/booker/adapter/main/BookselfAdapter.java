/*
 * Binds a list of shelf books to rows showing cover, title, reading progress, an update badge and
 * a pinned marker, plus a check box that appears only while editMode is set. The books list and
 * each book's isChecked flag are shared state: the selection methods and deleteChecked read or
 * write those flags, and onBindViewHolder draws them. A long press opens a popup anchored on the
 * row that can pin or unpin the book by rewriting its stored putFirstTime, open its introduction
 * page, or ask for confirmation before deleting it. Rows show changed flags or editMode only after
 * they are rebound.
 */
package com.gallarex.booker.adapter.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.dao.SelfBookDao;
import com.gallarex.booker.holder.main.BookselfHolder;

import app.helper.AppUtils;
import d.g.a.callback.BookListCallback;
import app.store.SelfStore;
import app.reader.ui.BookshelfDeleteAction;
import app.reader.ui.PassTouchListener;
import app.util.PopupLocator;
import app.util.TimeFormatter;
import app.dialog.ConformDialog;

import java.util.ArrayList;
import java.util.List;

public class BookselfAdapter extends RecyclerView.Adapter<BookselfHolder> {

    /**
     * Null until setBooks is called; getItemCount and getCheckedCount treat null as an empty list.
     */
    public List<SelfBook> books;
    /**
     * Receives row clicks, the list of deleted books, and onEmpty after a pin change.
     */
    public BookListCallback listener;
    /**
     * Read on every bind to show or hide the check boxes; deleteChecked clears it.
     */
    public boolean editMode;
    public Context context;

    public BookselfAdapter(BookListCallback listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public BookselfHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int i) {
        // Inflated with a null parent, so the item root's layout params are not resolved against
        // the RecyclerView.
        return new BookselfHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_self_book
                , null, false));
    }

    public List<SelfBook> getBooks() {
        return books;
    }

    /**
     * Keeps the given list reference rather than a copy, and redraws every row.
     */
    public void setBooks(List<SelfBook> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Changes only the flags and skips null entries; there is no notify call here, so visible rows
     * keep their old check state until something rebinds them.
     */
    public void setAllChecked(boolean isCheck) {
        if (null == books) {
            return;
        }
        for (int i = 0; i < books.size(); i++) {
            SelfBook book = books.get(i);
            if (null != book) {
                book.isChecked = isCheck;
            }
        }
    }

    /**
     * Deletes each checked book not marked isAppend through AppUtils.deleteBook, then passes the
     * deleted books to onBooksLoaded only if at least one was removed. The adapter's own list is
     * left unchanged. Example: three checked books, one of them isAppend, give a callback list of
     * two.
     */
    public void deleteChecked() {
        List<SelfBook> list = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            SelfBook book = books.get(i);
            if (book.isChecked && !book.isAppend) {
                list.add(book);
                AppUtils.deleteBook(book);
            }
        }
        if (listener != null && !list.isEmpty()) {
            listener.onBooksLoaded(list);
        }
        // Edit mode is left even when nothing was deleted, and no rows are redrawn here.
        editMode = false;
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    /**
     * Counts exactly the books deleteChecked would remove, so checked isAppend entries are
     * excluded.
     */
    public int getCheckedCount() {
        if (null == books) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < books.size(); i++) {
            SelfBook book = books.get(i);
            if (book.isChecked && !book.isAppend) {
                count++;
            }
        }
        return count;
    }

    /**
     * position must be a valid index, since books.get throws otherwise; only that one row is
     * redrawn.
     */
    public void setItemChecked(int position, boolean isChecked) {
        if (null == books) {
            return;
        }
        SelfBook book = books.get(position);
        if (null != book) {
            book.isChecked = isChecked;
        }
        notifyItemChanged(position);
    }

    /**
     * Removes by equality, so a book not in the list changes nothing, yet the whole list is still
     * redrawn.
     */
    public void removeBook(SelfBook book) {
        books.remove(book);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == books) {
            return 0;
        }
        return books.size();
    }

    public void onBindViewHolder(@NonNull BookselfHolder holder, final int i) {
        final SelfBook book = books.get(i);
        if (null == book) {
            return;
        }
        holder.titleView.setText(AppUtils.toLocalText(book.bookName));
        AppUtils.loadCover(book.cover, holder.coverView);
        // Books never opened show a fixed string instead of a percentage.
        if (book.hasLookBefore) {
            // The 1f forces float division, so chapter 30 of 120 gives 25.0 rather than 0. A
            // chapterSum of 0 gives Infinity (NaN at chapter 0), and the next check caps it at 100.
            float percent = (AppUtils.loadProgress(book._id).chapter * 1f / book.chapterSum) * 100f;
            if (percent > 100 || Float.isNaN(percent)) {
                percent = 100f;
            }
            // The resource format string receives the float, and the percent sign is appended
            // after formatting.
            holder.progressView.setText(String.format(context.getString(R.string.read_pregress), percent) + "%");
        } else {
            holder.progressView.setText(R.string.never_read_before);
        }
        holder.checkBox.setChecked(book.isChecked);
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.hasUpdateView.setVisibility(book.existUpdate ? View.VISIBLE : View.GONE);
        holder.topView.setVisibility(AppUtils.isOnShelf(book) ? View.VISIBLE : View.GONE);
        // The click passes the position captured at bind time together with the book.
        holder.itemRootView.setOnClickListener(v -> listener.onSelfBookUpdated(book, i));
        holder.itemRootView.setOnLongClickListener(v -> {
            View anchorView = holder.anchorView;
            AppUtils.reportEventKey("dh_shelf_xs_pop_show");
            final View contentView = LayoutInflater.from(context).inflate(R.layout.popu_self_item, null);
            // Pin state is read once when the popup opens, so the menu label and the toggle both
            // use that snapshot.
            final boolean isPutTop = AppUtils.isOnShelf(book);
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // PopupLocator gives the x and y offsets used with TOP|END gravity; the popup is
            // created focusable so it takes input while open.
            int[] location = PopupLocator.computePopupLocation(anchorView, contentView);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(PassTouchListener.INSTANCE);
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END,
                    location[0], location[1]);
            TextView putTopView = contentView.findViewById(R.id.tvPutTop);
            putTopView.setText(isPutTop ? R.string.topcancel : R.string.puttop);
            putTopView.setOnClickListener(view -> {
                AppUtils.reportEvent("dh_shelf_xs_pop_click", "para", isPutTop ? "qx_quding" : "guding");
                // Toggles the snapshot: a pinned book gets an empty putFirstTime, an unpinned one
                // gets the current time formatted as "yyyy-MM-dd HH:mm:ss".
                boolean putTop = !isPutTop;
                if (null != book && !TextUtils.isEmpty(book._id)) {
                    // The stored row is reloaded by _id instead of writing the bound object;
                    // nothing is written when _id is empty or no row matches.
                    SelfBook selfBook = SelfStore.getSession().selfBookDao.queryBuilder()
                            .where(SelfBookDao.Properties._id.eq(book._id))
                            .build().unique();
                    if (null != selfBook) {
                        selfBook.putFirstTime = putTop ? TimeFormatter.formatNow("yyyy-MM-dd HH:mm:ss") : "";
                        SelfStore.getSession().selfBookDao.insertOrReplace(selfBook);
                    }
                }
                if (null != listener) {
                    // onEmpty is called after every tap, even when nothing was saved.
                    listener.onEmpty();
                }
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.detail).setOnClickListener(view -> {
                AppUtils.reportEvent("dh_shelf_xs_pop_click", "para", "intro");
                IntroductionActivity.start(context, book._id, book.bookName);
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.delete).setOnClickListener(view -> {
                AppUtils.reportEvent("dh_shelf_xs_pop_click", "para", "del");
                ConformDialog dialog = new ConformDialog(context);
                dialog.tvDesc.setText(R.string.delete_book);
                int r = context.getResources().getColor(R.color.color_E20000);
                dialog.tvConform.setTextColor(r);
                // The confirm action is given this adapter and the book, so deletion happens only
                // if the dialog is confirmed.
                dialog.setListener(new BookshelfDeleteAction(this, book));
                dialog.show();
                popupWindow.dismiss();
            });
            // Returning true consumes the long press so the row's click listener does not also
            // fire.
            return true;
        });
    }

}
