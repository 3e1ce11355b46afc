/*
 * Connects MainActivity's view fields to the inflated layout and its select-mode buttons to the
 * activity's handlers. Every lookup is required, so a layout missing vpMain, bottomNavi, bottom,
 * select_all, delete or cancel fails at binding time instead of leaving a null field. Clicks pass
 * through debouncing listeners, which suppress rapid repeat taps before onSelectAllClick,
 * onDeleteClick or onCancelClick run.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaychan.library.BottomBarLayout;
import com.fastread.jisuymy.R;

public class MainActivity_ViewBinding implements Unbinder {
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vpMain, "field 'vpMain'", ViewPager.class);
    target.bottomNavi = Utils.findRequiredViewAsType(source, R.id.bottomNavi, "field 'bottomNavi'", BottomBarLayout.class);
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    View view;
    view = Utils.findRequiredView(source, R.id.select_all, "field 'tvSelectAll' and method 'onSelectAllClick'");
    target.tvSelectAll = Utils.castView(view, R.id.select_all, "field 'tvSelectAll'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'tvDelete' and method 'onDeleteClick'");
    target.tvDelete = Utils.castView(view, R.id.delete, "field 'tvDelete'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteClick();
      }
    });
    // cancel is only wired to a handler, not stored, because nothing in MainActivity reads it.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Releases nothing: fields and listeners stay set after unbind.
   */
  @Override
  public void unbind() {
  }
}
