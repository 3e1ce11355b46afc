/*
 * Binds the title TextView to PolicyActivity and sends clicks on the back view to onClick through
 * a debouncing listener. The lookups throw if the layout lacks either id.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;

public class PolicyActivity_ViewBinding implements Unbinder {
  @UiThread
  public PolicyActivity_ViewBinding(final PolicyActivity target, View source) {
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
