/*
 * Wires BookselfFragment to its inflated layout. The pager, tab strip and more icon are looked up
 * by id and cast, and taps on the more icon and the search icon are sent to onMoreClick and
 * onSearchClick through debouncing listeners. The string arguments only name the field or method
 * in the error that is raised when a required view is missing.
 */
package com.gallarex.booker.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.kevin.slidingtab.SlidingTabLayout;

public class BookselfFragment_ViewBinding implements Unbinder {
  @UiThread
  public BookselfFragment_ViewBinding(final BookselfFragment target, View source) {
    target.featurePager = Utils.findRequiredViewAsType(source, R.id.subPager, "field 'featurePager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    // view is reused: first for the more icon, which is both a field and a click source, then for
    // the search icon, which has no field.
    View view;
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onMoreClick'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  /**
   * Nothing is released here; the target's view fields keep their references.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
