package com.gallarex.booker.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.fastread.jisuymy.R;

/**
 * Binds LastActivity's title, header image, text and grid. Clicks on back and findAbother both go
 * to its single onClick, which tells them apart by id.
 */
public class LastActivity_ViewBinding implements Unbinder {

    @UiThread
    public LastActivity_ViewBinding(LastActivity target, View source) {
        target.tvTitle = c_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.ivLast = c_2.b(source, R.id.ivLast, "field 'ivLast'", ImageView.class);
        target.todayMastRead = c_2.b(source, R.id.todayMastRead, "field 'todayMastRead'", TextView.class);
        target.lastRecycler = c_2.b(source, R.id.lastRecycler, "field 'lastRecycler'", RecyclerView.class);
        c_2.a(source, R.id.back, "method 'onClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
        c_2.a(source, R.id.findAbother, "method 'onClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nothing is released here, so the fields and listeners stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}
