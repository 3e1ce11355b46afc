package com.gallarex.booker.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import binder.util.ClickCallback;
import binder.util.ViewFinder;

import com.fastread.jisuymy.R;

/**
 * Binds the four form fields. Back and submit both go to onClick, which tells them apart by id. No
 * field is kept for either button.
 */
public class ReportActivity_ViewBinding implements Unbinder {
  @UiThread
  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    target.recyclerReport = ViewFinder.findRequiredViewAs(source, R.id.recyclerReport, "field 'recyclerReport'", RecyclerView.class);
    target.etReport = ViewFinder.findRequiredViewAs(source, R.id.etReport, "field 'etReport'", AppCompatEditText.class);
    target.tvYourDesc = ViewFinder.findRequiredViewAs(source, R.id.tvYourDesc, "field 'tvYourDesc'", TextView.class);
    target.tvChooseType = ViewFinder.findRequiredViewAs(source, R.id.tvChooseType, "field 'tvChooseType'", TextView.class);
    View view;
    view = ViewFinder.findView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void handleClick(View p0) {
        target.onClick(p0);
      }
    });
    view = ViewFinder.findView(source, R.id.tvSubmit, "method 'onClick'");
    view.setOnClickListener(new ClickCallback() {
      @Override
      public void handleClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Does nothing, so fields and click listeners are left in place.
   */
  @Override
  public void unbind() {
  }
}
