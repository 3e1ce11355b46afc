package com.gallarex.booker.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.dl7.tag.TagLayout;
import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

/**
 * Binds LabelActivity's tag layout, title, loading view and list, and sends clicks on the back
 * view to onButtonClick.
 */
public class LabelActivity_ViewBinding implements Unbinder {

    @UiThread
    public LabelActivity_ViewBinding(LabelActivity target, View source) {
        target.tagsLabel = c_2.b(source, R.id.tagsLabel, "field 'tagsLabel'", TagLayout.class);
        target.title = c_2.b(source, butterknife.R.id.title, "field 'title'", TextView.class);
        target.loadingLabel = c_2.b(source, R.id.loadingLabel, "field 'loadingLabel'", LoadLayout.class);
        target.labelRecycler = c_2.b(source, R.id.labelRecycler, "field 'labelRecycler'", PullLoadMoreRecyclerView.class);
        c_2.a(source, R.id.back, "method 'onButtonClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onButtonClick(v);
            }
        });
    }

    /**
     * Nothing is cleared here, so the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
