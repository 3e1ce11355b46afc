/*
 * Assigns LabelActivity's tag row, title, loading overlay and paged list from the inflated layout,
 * and sends taps on the back view to onButtonClick. Each lookup is required, so a missing id or a
 * wrong view type throws at once.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class LabelActivity_ViewBinding implements Unbinder {

    @UiThread
    public LabelActivity_ViewBinding(LabelActivity target, View source) {
        target.tagsLabel = Utils.findRequiredViewAsType(source, R.id.tagsLabel, "field 'tagsLabel'", TagLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.loadingLabel = Utils.findRequiredViewAsType(source, R.id.loadingLabel, "field 'loadingLabel'", LoadLayout.class);
        target.labelRecycler = Utils.findRequiredViewAsType(source, R.id.labelRecycler, "field 'labelRecycler'", PullLoadMoreRecyclerView.class);
        // The back view gets no field and is looked up only to attach the debounced listener.
        Utils.findRequiredView(source, R.id.back, "method 'onButtonClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
