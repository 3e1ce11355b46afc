/*
 * Shows recently read books in a three-column grid. The list is read directly from
 * AppUtils.getRecentBooks, with a no-data state when it is null or empty. The fragment is
 * registered on the default EventBus while its view exists. SelfBookUpdateEvent refreshes the
 * list, and BookFlagState events whose visible flag is false drive select-all, selection mode and
 * deletion, as on the shelf page. selectMode decides whether a tapped book toggles its check or
 * opens IntroductionActivity, and checked counts are posted back as KeyCountPair events.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.adapter.main.HistoryAdapter;
import com.gallarex.booker.beans.SelfBook;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.gallarex.booker.view.loading.LoadLayout;

import app.helper.AppUtils;
import app.bean.KeyCountPair;
import app.bean.BookFlagState;
import app.bean.SelfBookUpdateEvent;
import app.presenter.FeaturePresenter;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;
import d.g.a.callback.SelfBookListener;
import app.dialog.ConformDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryFragment extends BaseFragment<Presenter> implements BaseView, SelfBookListener {

  public RecyclerView historyRecycler;
  public LoadLayout loadingLayout;

  public HistoryAdapter adapter;
  /**
   * True while batch selection is on for history. It is set by SHOW_SELECT and cleared after a
   * confirmed delete.
   */
  public boolean selectMode;

  @Override
  public FeaturePresenter createPresenter() {
    return new FeaturePresenter();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_history;
  }

  @Override
  public void initView(View view) {
    // Paired with the unregister in onDestroyView, so the subscribers only run while the views are
    // bound.
    EventBus.getDefault().register(this);
    adapter = new HistoryAdapter(this,getContext());
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3){
      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    };
    historyRecycler.setLayoutManager(layoutManager);
    historyRecycler.setAdapter(adapter);
    loadingLayout.setDesc(R.string.nobooks);
    // The adapter was just set, so refreshList goes on to fill the grid right away.
    refreshList();
  }

  @Override
  public void initData() {

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Sets the no-data or hidden state from the current recent-books list. refreshList is the method
   * that also passes the books to the adapter.
   */
  @Override
  public void onRefresh() {
    List<SelfBook> books = AppUtils.getRecentBooks();
    if (books == null || books.isEmpty()) {
      loadingLayout.setVisibility(View.VISIBLE);
      loadingLayout.setType(LoadLayout.Type.NODATA);
    } else {
      loadingLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void onSelfBookChanged(SelfBook selfBook, int index) {
    if (selectMode) {
      selfBook.isChecked = !selfBook.isChecked;
      adapter.setItemChecked(index, selfBook.isChecked);
      updateCheckedCount();
    } else {
      String bookId = selfBook._id;
      AppUtils.reportEvent("dh_shelf_click_xs", "para", "tab_history", "xsid", bookId);
      IntroductionActivity.start(getContext(), bookId, selfBook.bookName);
    }
  }

  /**
   * When a saved book is updated, the recent-books list is read again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void refreshHistory(SelfBookUpdateEvent event) {
    refreshList();
  }

  /**
   * Counterpart of the shelf page's handler: it acts only when visible is false. SELECT_ALL,
   * SHOW_SELECT and any other name (delete) are handled the same way, and the list is refreshed in
   * every case.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateSelectStatus(BookFlagState flagState) {
    if (adapter != null && !flagState.visible) {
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
    refreshList();
  }

  /**
   * Posts KeyCountPair("UPDATE_COUNT", n), where n is the adapter's current checked count.
   */
  public final void updateCheckedCount() {
    int count = adapter.getCheckedCount();
    KeyCountPair keyCount = new KeyCountPair("UPDATE_COUNT", count);
    EventBus.getDefault().post(keyCount);
  }

  /**
   * Same flow as the shelf page, but with the default confirm text colour and a list refresh in
   * place of a presenter reload. checkedCount is taken before deleting, so HIDE_MANAGE carries the
   * number that was checked.
   */
  public void confirmDelete() {
    if (adapter == null) return;
    int checkedCount = adapter.getCheckedCount();
    if (checkedCount > 0) {
      FragmentActivity activity = getActivity();
      ConformDialog dialog = new ConformDialog(activity);
      dialog.tvDesc.setText(R.string.delete_book);
      dialog.setListener(new ConformDialog.ConformListener() {
        @Override
        public void onConfirm() {
          adapter.deleteChecked();
          updateCheckedCount();
          KeyCountPair keyCount = new KeyCountPair("HIDE_MANAGE", checkedCount);
          EventBus.getDefault().post(keyCount);
          selectMode = false;
          refreshList();///删除之后重新更新一下
        }

        @Override
        public void onCancel() {}
      });
      dialog.show();
    } else {
      AppUtils.showToastRes(R.string.never_checked_anyone);
    }
  }

  /**
   * Returns early until initView has built the adapter. With a null or empty list, the no-data
   * state shows and the adapter keeps its earlier books. Otherwise the layout is hidden and the
   * adapter receives the new list.
   */
  public final void refreshList() {
    if (adapter == null) return;
    List<SelfBook> books = AppUtils.getRecentBooks();
    if (books == null || books.isEmpty()) {
      loadingLayout.setVisibility(View.VISIBLE);
      loadingLayout.setType(LoadLayout.Type.NODATA);
    } else {
      loadingLayout.setVisibility(View.GONE);
      adapter.setBooks(books);
    }
  }
}
