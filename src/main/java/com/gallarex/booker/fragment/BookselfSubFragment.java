/*
 * Shows the user's saved books in a three-column grid, with a loading/empty/error layout and
 * pull-to-refresh, and drives a BookshelfPresenter that loads, reloads and rebuilds the list.
 * Results come back through the view callbacks. showSelfBooks applies the list through the main
 * handler, while onBooksLoaded and onSelfBookRemoved pass books to reportReadChapters. The
 * fragment is registered on the default EventBus from initView to onDestroyView; it receives
 * selection, reset, sort, add and resume events and posts checked counts. selectMode is shared by
 * the adapter callbacks and the event handlers and decides whether a tap toggles a check or opens
 * the reader.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastread.jisuymy.R;
import com.gallarex.booker.JiSuApplication;
import com.gallarex.booker.activity.BookContentActivity;
import com.gallarex.booker.adapter.main.BookselfAdapter;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.gallarex.booker.view.loading.LoadLayout;

import app.view.SelfBookListView;
import app.view.ReadHistoryView;
import app.bean.SortTypeEvent;
import app.bean.BookFlagState;
import app.bean.KeyCountPair;
import app.bean.ResetEvent;
import app.bean.ResumeEvent;
import app.bean.SelfBookAddEvent;
import app.ui.listener.RebuildListener;
import d.g.a.callback.BookListCallback;
import app.presenter.BookshelfPresenter;
import app.util.AsyncUtils;
import app.util.PrefsHelper;
import app.dialog.ConformDialog;
import app.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookselfSubFragment extends BaseFragment<ReadHistoryView> implements SelfBookListView,
        BookListCallback, LoadLayout.OnRetryListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * The three view fields are assigned by BookselfSubFragment_ViewBinding; adapter is built in
     * initAdapter.
     */
    public RecyclerView bookselfRecycler;
    public LoadLayout loadingLayout;
    public SwipeRefreshLayout refresLayout;
    public BookselfAdapter adapter;

    /**
     * True while batch selection is on. It is set from SHOW_SELECT events and cleared after a
     * confirmed delete.
     */
    public boolean selectMode;
    /**
     * Becomes true once a ResumeEvent arrives; after that, initView skips its own recovery prompt.
     */
    public boolean hasResumed;
    /**
     * The last recovery dialog shown, kept so that showRecoverPrompt does not open a second one
     * while it is still showing.
     */
    public ConformDialog confirmDialog;

    @Override
    public BookshelfPresenter createPresenter() {
        return new BookshelfPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_bookself;
    }

    @Override
    public void initView(View view) {
        // Paired with the unregister in onDestroyView, so the @Subscribe methods only run while
        // the views are bound.
        EventBus.getDefault().register(this);
        initAdapter();
        loadingLayout.setOnLoadClickListener(this);
        loadingLayout.setDesc(R.string.nobooks);
        refresLayout.setOnRefreshListener(this);
        // The recovery prompt is shown here only when no ResumeEvent has already shown it.
        if (!hasResumed) {
            showRecoverPrompt();
        }
    }

    @Override
    public void initData() {
        ((BookshelfPresenter) presenter).loadBooks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh loads again through the presenter; the spinner is stopped later in
     * showSelfBooks or onSelfBooksFailed.
     */
    @Override
    public void onRefresh() {
        ((BookshelfPresenter) presenter).loadBooks();
    }

    /**
     * On a failed load, stops the spinner and shows the error state; the loading layout's retry
     * callback is onRetry.
     */
    @Override
    public void onSelfBooksFailed() {
        refresLayout.setRefreshing(false);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setType(LoadLayout.Type.ERROR);
    }

    /**
     * Shows the no-data state while the adapter still holds no books, then passes the loaded list
     * to reportReadChapters with true. Visibility is not changed here; showSelfBooks sets it.
     */
    @Override
    public void onBooksLoaded(List<SelfBook> books) {
        List<SelfBook> oldBooks = adapter.getBooks();
        if (oldBooks == null || oldBooks.isEmpty()) {///假如一个书都没有的话，需要显示nodata的UI
            loadingLayout.setType(LoadLayout.Type.NODATA);
        }
        ((BookshelfPresenter) presenter).reportReadChapters(books, true);
    }

    @Override
    public void showSelfBooks(List<SelfBook> books) {
        // The list is applied in a runnable posted to AsyncUtils.mainHandler with zero delay. It
        // therefore runs after the current message on that handler's thread, not inside this call.
        Runnable runnable = () -> {
            refresLayout.setRefreshing(false);
            // A null or empty list shows the no-data state. Otherwise the loading layout is hidden
            // so the grid can be seen.
            if (books == null || books.isEmpty()) {
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.setType(LoadLayout.Type.NODATA);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            // Makes sure an adapter exists before setBooks. The call does nothing once the recycler
            // holds the adapter.
            initAdapter();
            adapter.setBooks(books);
        };
        AsyncUtils.mainHandler.postDelayed(runnable, 0);
    }

    /**
     * In select mode, a tap flips the book's check, updates that row and posts the new count.
     * Otherwise it logs the click with the book's _id, marks the book as looked at and opens
     * BookContentActivity.
     */
    @Override
    public void onSelfBookUpdated(SelfBook book, int position) {
        if (selectMode) {
            book.isChecked = !book.isChecked;
            adapter.setItemChecked(position, book.isChecked);
            updateCheckedCount();
        } else {
            String key = book._id;
            AppUtils.reportEvent("dh_shelf_click_xs", "para", "tab_collect", "xsid", key);
            book.hasLookBefore = true;
            BookContentActivity.start(getActivity(), book);
        }
    }

    /**
     * The removed book is reported alone, as a one-item list. If the adapter is left with no
     * books, the no-data state is set.
     */
    @Override
    public void onSelfBookRemoved(SelfBook book) {
        List<SelfBook> books = new ArrayList<>();
        books.add(book);
        ((BookshelfPresenter) presenter).reportReadChapters(books, true);
        List<SelfBook> oldBooks = adapter.getBooks();
        if (oldBooks == null || oldBooks.isEmpty()) {///假如一个书都没有的话，需要显示nodata的UI
            loadingLayout.setType(LoadLayout.Type.NODATA);
        }
    }

    /**
     * Shows the loading state, then asks the presenter for the books again.
     */
    @Override
    public void onRetry() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setType(LoadLayout.Type.LOAD);
        ((BookshelfPresenter) presenter).loadBooks();
    }

    @Override
    public void onEmpty() {
        ((BookshelfPresenter) presenter).reloadBooks();
    }

    /**
     * Skipped when this adapter is already attached to the current recycler.
     */
    public final void initAdapter() {
        // The adapter and grid are built once per recycler. Later calls return early; a recycler
        // made anew with the fragment's view gets them again.
        if (adapter != null && bookselfRecycler.getAdapter() == adapter) {
            return;
        }
        adapter = new BookselfAdapter(this, getContext());
        // Three columns per row; the override switches off horizontal scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        bookselfRecycler.setLayoutManager(layoutManager);
        bookselfRecycler.setAdapter(adapter);
    }

    //更新选中数目
    public final void updateCheckedCount() {
        int count = adapter.getCheckedCount();
        KeyCountPair keyCount = new KeyCountPair("UPDATE_COUNT", count);
        EventBus.getDefault().post(keyCount);
    }

    /**
     * Acts only on states whose visible flag is true; HistoryFragment handles the same event type
     * when visible is false. SELECT_ALL checks or clears every book, SHOW_SELECT turns selection
     * mode on or off, and any other name starts the delete flow. After that, whatever the name or
     * flag, the presenter reloads the books.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelectStatus(BookFlagState flagState) {
        if (adapter != null && flagState.visible) {
            if ("SELECT_ALL".equals(flagState.name)) {
                adapter.setAllChecked(flagState.checked);
                updateCheckedCount();
            } else if ("SHOW_SELECT".equals(flagState.name)) {
                selectMode = flagState.checked;
                adapter.setEditMode(selectMode);
                updateCheckedCount();
            } else {
                confirmDelete();///删除书籍
            }
        }
        if (presenter != null) {
            ((BookshelfPresenter) presenter).reloadBooks();
        }
    }

    /**
     * With nothing checked, shows a toast instead of a dialog. Otherwise it asks for confirmation,
     * with the confirm text in red. On confirm, it deletes the checked books from the adapter,
     * reloads, posts the new count, posts a HIDE_MANAGE pair carrying the count captured before
     * deletion, and leaves select mode.
     */
    public void confirmDelete() {
        if (adapter == null) return;
        int checkedCount = adapter.getCheckedCount();
        if (checkedCount > 0) {
            FragmentActivity activity = getActivity();
            ConformDialog dialog = new ConformDialog(activity);
            dialog.tvDesc.setText(R.string.delete_book);
            int color = JiSuApplication.instance.getResources().getColor(R.color.color_E20000);
            dialog.tvConform.setTextColor(color);
            dialog.setListener(new ConformDialog.ConformListener() {
                @Override
                public void onConfirm() {
                    adapter.deleteChecked();
                    ((BookshelfPresenter) presenter).reloadBooks();
                    updateCheckedCount();
                    KeyCountPair keyCount = new KeyCountPair("HIDE_MANAGE", checkedCount);
                    EventBus.getDefault().post(keyCount);
                    selectMode = false;
                }

                @Override
                public void onCancel() {}
            });
            dialog.show();
        } else {
            AppUtils.showToastRes(R.string.never_checked_anyone);
        }
    }

    //收到事件后提示恢复书籍
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resume(ResumeEvent event) {
        // Recording the resume here stops initView from prompting again when the view is rebuilt.
        hasResumed = true;
        showRecoverPrompt();
    }

    /**
     * Returns without doing anything when there is no presenter or when AppUtils.checkDevCopy is
     * false. When KEY_FLAG_FIRST is false (an unset key reads as true), a recovery dialog with
     * RebuildListener is shown unless the previous one is still showing. Otherwise the spinner
     * starts and the presenter rebuilds old books without asking.
     */
    public void showRecoverPrompt() {
        if (presenter == null) {
            return;
        }
        if (!AppUtils.checkDevCopy()) {
            return;
        }
        boolean isFirst = PrefsHelper.getInstance().preferences.getBoolean("KEY_FLAG_FIRST", true);
        if (!isFirst) {
            boolean noDialogShowing = confirmDialog == null || !confirmDialog.isShowing();
            if (noDialogShowing) {
                ConformDialog dialog = new ConformDialog(getContext());
                dialog.showTitle(R.string.recoverconformtitle);
                dialog.tvDesc.setText(R.string.recoverconformdesc);
                dialog.setListener(new RebuildListener(this));
                confirmDialog = dialog;
                confirmDialog.show();
            }
        } else {
            refresLayout.setRefreshing(true);
            ((BookshelfPresenter) presenter).rebuildOldBooks();
        }
    }

    /**
     * ResetEvent is posted, among others, by BookselfFragment's check-update item. The
     * refresLayout check skips the event while the views are unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBooks(ResetEvent event) {
        if (presenter != null && refresLayout != null) {
            refresLayout.setRefreshing(true);
            ((BookshelfPresenter) presenter).loadBooks();
        }
    }

    /**
     * A change in sort order reloads the list through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBook(SortTypeEvent event) {
        if (presenter != null) {
            ((BookshelfPresenter) presenter).reloadBooks();
        }
    }

    /**
     * A newly added book reloads the list so that the grid shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBookProgress(SelfBookAddEvent event) {
        if (presenter != null) {
            ((BookshelfPresenter) presenter).reloadBooks();
        }
    }
}
