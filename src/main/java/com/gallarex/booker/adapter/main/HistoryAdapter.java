/*
 * Binds reading-history books to rows with cover, title, the time since last read, and a check box
 * shown while editMode is set. The books list and each book's isChecked flag are shared by the
 * selection methods and the bind step. Deletions go straight to the history store's selfBookDao
 * and then call listener.onRefresh. A long press opens a popup with two actions: opening the
 * introduction page, or a confirmed delete handled by HistoryDeleteAction.
 */
package com.gallarex.booker.adapter.main;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.holder.main.HistoryHolder;

import app.helper.AppUtils;
import d.g.a.callback.SelfBookListener;
import app.store.HistoryStore;
import app.reader.ui.HistoryDeleteAction;
import app.reader.ui.IgnoreTouchListener;
import app.util.PopupLocator;
import app.util.TimeFormatter;
import app.dialog.ConformDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryHolder> {

    public List<SelfBook> books;
    public SelfBookListener listener;
    public boolean editMode;
    public Context context;

    public HistoryAdapter(SelfBookListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup
            , int i) {
        // Reuses the item_self_book row layout, inflated without a parent.
        return new HistoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_self_book
                , null, false));
    }

    public void setBooks(List<SelfBook> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Updates the flags only; with no notify call, rows show the change only after a rebind.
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
     * Deletes each checked book not marked isAppend from the history DAO, leaving the adapter's
     * list unchanged. onRefresh fires only when at least one book was deleted, and edit mode is
     * cleared either way.
     */
    public void deleteChecked() {
        List<SelfBook> list = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            SelfBook book = books.get(i);
            if (book.isChecked && !book.isAppend) {
                list.add(book);
                HistoryStore.getSession().selfBookDao.delete(book);
            }
        }
        if (listener != null && !list.isEmpty()) {
            listener.onRefresh();
        }
        editMode = false;
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    /**
     * Excludes isAppend books, matching what deleteChecked removes.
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
     * position must be a valid index; only that row is redrawn.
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
     * Unlike deleteChecked, this edits the in-memory list, redraws it and then asks the listener
     * to refresh. Removal is by equality, so a missing book leaves the list as it was.
     */
    public void removeBook(SelfBook book) {
        books.remove(book);
        notifyDataSetChanged();
        if (null != listener) {
            listener.onRefresh();
        }
    }

    @Override
    public int getItemCount() {
        if (null == books) {
            return 0;
        }
        return books.size();
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, final int i) {
        final SelfBook book = books.get(i);
        if (null == book) {
            return;
        }
        holder.checkBox.setChecked(book.isChecked);
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.titleView.setText(AppUtils.toLocalText(book.bookName));
        AppUtils.loadCover(book.cover, holder.coverView);
        // readTime is shown relative to now by TimeFormatter in place of a progress percentage.
        holder.progressView.setText(TimeFormatter.relativeTimeFrom(book.readTime));
        // Sends the position captured at bind time together with the book.
        holder.itemRootView.setOnClickListener(v -> listener.onSelfBookChanged(book, i));
        holder.itemRootView.setOnLongClickListener(v -> {
            View anchorView = holder.anchorView;
            AppUtils.reportEventKey("dh_shelf_xs_pop_show");
            final View contentView = LayoutInflater.from(context).inflate(R.layout.popu_history_item, null);
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The offsets from PopupLocator are applied with TOP|END gravity against the row's
            // anchor view.
            int[] location = PopupLocator.computePopupLocation(anchorView, contentView);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(IgnoreTouchListener.INSTANCE);
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.END, location[0], location[1]);
            contentView.findViewById(R.id.tvHistoryDetail).setOnClickListener(view -> {
                AppUtils.reportEvent("dh_shelf_xs_pop_click", "para", "intro");
                IntroductionActivity.start(context, book._id, book.bookName);
                popupWindow.dismiss();
            });
            contentView.findViewById(R.id.tvHistoryDelete).setOnClickListener(view -> {
                AppUtils.reportEvent("dh_shelf_xs_pop_click", "para", "del");
                ConformDialog dialog = new ConformDialog(context);
                dialog.tvDesc.setText(R.string.delete_book);
                int r = context.getResources().getColor(R.color.color_E20000);
                dialog.tvConform.setTextColor(r);
                // The action is given this adapter and the book, and deletion runs only if the
                // dialog is confirmed.
                dialog.setListener(new HistoryDeleteAction(this, book));
                dialog.show();
                popupWindow.dismiss();
            });
            // Consumes the long press so the row's click listener does not run as well.
            return true;
        });
    }
}
