/*
 * Assigns FeatureFragment's pager and tab strip from R.id.subPager and R.id.tabs in the inflated
 * layout, failing with the field name if either is missing; no listeners are bound and unbind does
 * nothing.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.kevin.slidingtab.SlidingTabLayout;

public class FeatureFragment_ViewBinding implements Unbinder {
  @UiThread
  public FeatureFragment_ViewBinding(FeatureFragment target, View source) {
    target.featurePager = Utils.findRequiredViewAsType(source, R.id.subPager, "field 'featurePager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
