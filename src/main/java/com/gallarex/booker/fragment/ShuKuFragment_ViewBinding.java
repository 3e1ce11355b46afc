/*
 * Binds ShuKuFragment's pager, tabs and search icon from the inflated layout, and sends debounced
 * taps on the search icon to onSearchClick.
 */
package com.gallarex.booker.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.kevin.slidingtab.SlidingTabLayout;

public class ShuKuFragment_ViewBinding implements Unbinder {

    @UiThread
    public ShuKuFragment_ViewBinding(final ShuKuFragment target, View source) {
        // The featurePager field is bound to the subPager id; a missing id throws at bind time.
        target.featurePager = Utils.findRequiredViewAsType(source, R.id.subPager, "field 'featurePager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onSearchClick'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);

        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchClick();
            }
        });
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    }

    @Override
    public void unbind() {
    }
}
