/*
 * Shows the books whose chapters are being cached, as a RecyclerView list. cacheItems is changed
 * only while holding lock, and each change is followed by the matching notify call after the lock
 * is released. Items are matched through ItemCache.equals via indexOf. Each row shows the cover,
 * the title and done/total progress, and its remove icon asks CahceChaptersService to cancel that
 * book's download.
 */
package com.gallarex.booker.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.BookCacheActivity;
import com.gallarex.booker.data.down.ItemCache;
import com.gallarex.booker.holder.CacheHolder;
import com.gallarex.booker.service.CahceChaptersService;

import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookCacheAdapter extends RecyclerView.Adapter {
    public final List<ItemCache> cacheItems = new ArrayList<>();
    public final BookCacheActivity activity;
    public final Object lock = new Object();

    public BookCacheAdapter(BookCacheActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list empties the items without notifying the view.
     */
    public void setItems(List<ItemCache> items) {
        synchronized (this.lock) {
            this.cacheItems.clear();
            if (items != null) {
                this.cacheItems.addAll(items);
                // The list is sorted by ItemCache's natural order here. addItem appends at the end
                // without sorting, so the order holds only until the next add.
                Collections.sort(this.cacheItems);
            }
        }

        if (items != null) {
            this.notifyDataSetChanged();
        }

    }

    public void addItem(ItemCache item) {
        synchronized (this.lock) {
            if (item != null) {
                this.cacheItems.add(item);
            }
        }

        int index = -1;
        if (item != null) {
            // The index is computed after the lock is released. size()-1 names the appended item
            // only if no other change ran in between.
            index = this.cacheItems.size() - 1;
            this.notifyItemInserted(index);
        }
    }

    public void removeItem(ItemCache item) {
        int index = -1;
        synchronized (lock) {
            if (!this.cacheItems.isEmpty() && item != null &&
                    (index = this.cacheItems.indexOf(item)) >= 0) {
                this.cacheItems.remove(index);
            }
        }
        if (index >= 0) {
            this.notifyItemRemoved(index);
        }
    }

    @NonNull
    public CacheHolder createHolder(@NonNull ViewGroup parent) {
        return new CacheHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caching, parent, false));
    }

    public void bindHolder(@NonNull CacheHolder holder) {
        // The row's data is read from its current layout position rather than from the position
        // argument of onBindViewHolder.
        final ItemCache cache = this.cacheItems.get(holder.getLayoutPosition());

        AppUtils.loadCover(cache.getCover(), holder.coverImage);

        holder.bookTitleView.setText(cache.getName());

        // For example, succSize 3 and total 10 give "3/10", which is then placed into the
        // cache_ing string.
        String progress = "" + cache.getSuccSize() + "/" + cache.getTotal();
        holder.progressView.setText(this.activity.getString(R.string.cache_ing, progress));

        holder.removeImage.setOnClickListener(view -> {
            // This only requests the cancel. The row disappears only when removeItem is later
            // called with an equal item.
            CahceChaptersService.cancelDownload(this.activity, cache.getBookId());
        });
    }

    public void updateItem(ItemCache item) {
        int index = -1;
        synchronized (this.lock) {
            if (!this.cacheItems.isEmpty() && item != null && (index = this.cacheItems.indexOf(item)) >= 0) {
                // The stored entry is replaced by the new instance, so a rebind reads its updated
                // counts.
                this.cacheItems.set(index, item);
            }
        }

        if (index >= 0) {
            // The waiting count is passed as a payload. Because the payload overload of
            // onBindViewHolder is not overridden, RecyclerView rebinds the whole row.
            this.notifyItemChanged(index, item.getWaitingCount());
        }

    }

    public int getItemCount() {
        return this.cacheItems.size();
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((CacheHolder) holder);
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return this.createHolder(parent);
    }
}
