/*
 * Assigns LastActivity's title, image, heading text and grid from the inflated layout. Taps on
 * back and findAbother go to the activity's one onClick, which tells them apart by id. Neither
 * clickable view is stored in a field. Any missing id or wrong view type throws at once with the
 * quoted description.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;

public class LastActivity_ViewBinding implements Unbinder {

    @UiThread
    public LastActivity_ViewBinding(LastActivity target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivLast = Utils.findRequiredViewAsType(source, R.id.ivLast, "field 'ivLast'", ImageView.class);
        target.todayMastRead = Utils.findRequiredViewAsType(source, R.id.todayMastRead, "field 'todayMastRead'", TextView.class);
        target.lastRecycler = Utils.findRequiredViewAsType(source, R.id.lastRecycler, "field 'lastRecycler'", RecyclerView.class);
        Utils.findRequiredView(source, R.id.back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Both listeners use the debouncing base, so rapid repeat taps are dropped before reaching
        // onClick.
        Utils.findRequiredView(source, R.id.findAbother, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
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
