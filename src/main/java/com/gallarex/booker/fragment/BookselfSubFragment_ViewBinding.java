/*
 * Looks up the shelf page's recycler, loading layout and refresh layout by id in the inflated
 * view, and assigns them to BookselfSubFragment's fields. Each lookup is required, so a missing id
 * fails at bind time with the field name in the message. No click listeners are set, and unbind
 * releases nothing.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;

public class BookselfSubFragment_ViewBinding implements Unbinder {
  @UiThread
  public BookselfSubFragment_ViewBinding(BookselfSubFragment target, View source) {
    target.bookselfRecycler = Utils.findRequiredViewAsType(source, R.id.bookselfRecycler, "field 'bookselfRecycler'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadLayout.class);
    target.refresLayout = Utils.findRequiredViewAsType(source, R.id.refresLayout, "field 'refresLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
