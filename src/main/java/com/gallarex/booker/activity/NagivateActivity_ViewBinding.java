/*
 * Connects NagivateActivity's fields to views in its inflated layout. It looks up each id in the
 * given source view, checks its type and stores it in the matching field. The back, search and
 * clear icons are also wired to onButtonClick through ButterKnife's debouncing listener, which
 * drops clicks that come in quick succession. The constructor must run after the layout is
 * inflated, because a required id that is missing makes the lookup throw with the quoted field
 * description.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadEmptyLayout;

public class NagivateActivity_ViewBinding implements Unbinder {
  @UiThread
  public NagivateActivity_ViewBinding(final NagivateActivity target, View source) {
    View view;
    // The field names differ from the ids: ivNavi is ivBookSearch and ivClear is ivBookClean.
    // onButtonClick switches on the ids, so the ids and that switch must match.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onButtonClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBookSearch, "field 'ivNavi' and method 'onButtonClick'");
    target.ivNavi = Utils.castView(view, R.id.ivBookSearch, "field 'ivNavi'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBookClean, "field 'ivClear' and method 'onButtonClick'");
    target.ivClear = Utils.castView(view, R.id.ivBookClean, "field 'ivClear'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    // These views are looked up only as fields; no click handler is attached to them here.
    target.ideaRecy = Utils.findRequiredViewAsType(source, R.id.ideaRecycler, "field 'ideaRecy'", RecyclerView.class);
    target.booksRecy = Utils.findRequiredViewAsType(source, R.id.bookListRecycler, "field 'booksRecy'", RecyclerView.class);
    target.hottags = Utils.findRequiredViewAsType(source, R.id.hottags, "field 'hottags'", TagLayout.class);
    target.recyclerHot2 = Utils.findRequiredViewAsType(source, R.id.recyclerHot2, "field 'recyclerHot2'", RecyclerView.class);
    target.etNavi = Utils.findRequiredViewAsType(source, R.id.etBookSearch, "field 'etNavi'", EditText.class);
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.emptyBook, "field 'layoutEmpty'", LoadEmptyLayout.class);
    target.tvHotTitle2 = Utils.findRequiredViewAsType(source, R.id.tvHotTitle2, "field 'tvHotTitle2'", TextView.class);
    target.tvHotTitle1 = Utils.findRequiredViewAsType(source, R.id.tvHotTitle1, "field 'tvHotTitle1'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
