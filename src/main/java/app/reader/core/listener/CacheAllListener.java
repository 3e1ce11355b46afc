/*
 * A confirm-dialog listener that, on confirm, asks the activity's BookCachePresenter to cache
 * chapters 0 through lastIndex. Cancel does nothing.
 */
package app.reader.core.listener;

import com.gallarex.booker.activity.BookContentActivity;

import app.dialog.ConformDialog;
import app.presenter.BookCachePresenter;

/**
 * Confirming the cache-all dialog caches the book's chapters from the first to lastIndex.
 */
public class CacheAllListener implements ConformDialog.ConformListener {

    public BookContentActivity activity;
    public int lastIndex;

    public CacheAllListener(BookContentActivity activity, int lastIndex) {
        this.activity = activity;
        this.lastIndex = lastIndex;
    }

    @Override
    public void onCancel() {
    }

    /**
     * The cast throws ClassCastException if presenterOf returns any presenter other than a
     * BookCachePresenter.
     */
    @Override
    public void onConfirm() {
        ((BookCachePresenter) BookContentActivity.presenterOf(activity)).cacheRange(0, lastIndex);
    }
}
