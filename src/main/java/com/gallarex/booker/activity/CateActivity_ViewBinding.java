/*
 * Connects CateActivity to its inflated layout by looking up each required view by id and
 * assigning it to the matching public field. Taps on the back view are forwarded to onButtonClick.
 * Those fields stay null until this constructor has run.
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

public class CateActivity_ViewBinding implements Unbinder {
    @UiThread
    public CateActivity_ViewBinding(final CateActivity target, View view) {
        // A missing view, or one of another type, makes Butter Knife throw with the field
        // description given here.
        target.tagsAll = Utils.findRequiredViewAsType(view, R.id.tagsAll, "field 'tagsAll'", TagLayout.class);
        target.tagsHot = Utils.findRequiredViewAsType(view, R.id.tagsHot, "field 'tagsHot'", TagLayout.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.cateLoadRecycler = Utils.findRequiredViewAsType(view, R.id.cateLoadRecycler, "field 'cateLoadRecycler'", PullLoadMoreRecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(view, R.id.loading, "field 'loading'", LoadLayout.class);
        target.loadingAllCate = Utils.findRequiredViewAsType(view, R.id.loadingAllCate, "field 'loadingAllCate'", LoadLayout.class);
        // The debouncing listener drops clicks that follow too quickly on one another, so a double
        // tap does not call finish twice.
        Utils.findRequiredView(view, R.id.back, "method 'onButtonClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing to release here.
    }

}
