/*
 * Looks up the fragment's views in its inflated layout by id and stores them in its public fields,
 * and sends clicks on the search field to onSearchClick. ButterKnife.bind in
 * BaseFragment.onCreateView builds it, so every field is set before initView runs.
 */
package com.gallarex.booker.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;
import com.youth.banner.Banner;

public class SubFragment_ViewBinding implements Unbinder {
    @UiThread
    public SubFragment_ViewBinding(final SubFragment target, View source) {
        // The findRequired calls throw when the id is absent from the layout; the quoted text
        // names the field in that error.
        target.banner = Utils.findRequiredViewAsType(source, R.id.bookBanner, "field 'banner'", Banner.class);
        View view;
        // The search view is fetched once as a plain View so the same instance can be cast into
        // the field and given the click listener.
        view = Utils.findRequiredView(source, R.id.tvSearch, "field 'search' and method 'onSearchClick'");
        target.search = Utils.castView(view, R.id.tvSearch, "field 'search'", TextView.class);
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap opens the search screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
        target.recyclerToday = Utils.findRequiredViewAsType(source, R.id.recyclerToday, "field 'recyclerToday'", RecyclerView.class);
        target.recyclerAllRead = Utils.findRequiredViewAsType(source, R.id.recyclerAllRead, "field 'recyclerAllRead'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadLayout.class);
        target.refresLayout = Utils.findRequiredViewAsType(source, R.id.refresLayout, "field 'refresLayout'", SwipeRefreshLayout.class);
        target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
        target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    }

    /**
     * Does nothing, so the fragment fields and the search listener stay set after unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
    }
}
