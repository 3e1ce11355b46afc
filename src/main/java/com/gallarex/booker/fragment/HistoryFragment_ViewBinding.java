/*
 * Assigns HistoryFragment's recycler and loading layout from R.id.historyRecycler and
 * R.id.loadingLayout in the inflated view. Each lookup is required and names the field in its
 * error message, no click listeners are bound, and unbind releases nothing.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;

public class HistoryFragment_ViewBinding implements Unbinder {
  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    target.historyRecycler = Utils.findRequiredViewAsType(source, R.id.historyRecycler, "field 'historyRecycler'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
