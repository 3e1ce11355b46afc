/*
 * Binds ReportActivity's list, input and two labels from its layout, and sends clicks on the back
 * and submit views to onClick. Each click goes through ButterKnife's debouncing listener, so quick
 * repeated taps, such as on submit, are dropped. A missing id makes the lookups throw, naming the
 * field or method.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;

public class ReportActivity_ViewBinding implements Unbinder {
  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    target.recyclerReport = Utils.findRequiredViewAsType(source, R.id.recyclerReport, "field 'recyclerReport'", RecyclerView.class);
    target.etReport = Utils.findRequiredViewAsType(source, R.id.etReport, "field 'etReport'", AppCompatEditText.class);
    target.tvYourDesc = Utils.findRequiredViewAsType(source, R.id.tvYourDesc, "field 'tvYourDesc'", TextView.class);
    target.tvChooseType = Utils.findRequiredViewAsType(source, R.id.tvChooseType, "field 'tvChooseType'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit view gets no field; its click is handled only by id inside onClick.
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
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
