/*
 * Looks up MoreActivity's four entries in the inflated layout and sends all their clicks to the
 * single onClick, which switches on the clicked view's id. Only clearCache is kept as a field,
 * cast to MeItem, because initData writes the cache size into it. A missing view fails at once,
 * and the quoted field or method text names the culprit.
 */
package com.gallarex.booker.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.custom.MeItem;

public class MoreActivity_ViewBinding implements Unbinder {
  @UiThread
  public MoreActivity_ViewBinding(final MoreActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'onClick'");
    target.clearCache = Utils.castView(view, R.id.clearCache, "field 'clearCache'", MeItem.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the clicked view, not a fixed id, keeps onClick's switch the one place that maps
        // views to actions.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mePolicy, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUs, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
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
