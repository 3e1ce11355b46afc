package com.gallarex.booker.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import com.fastread.jisuymy.R;

/**
 * Binds the splash layout's views into SplashActivity fields and wires its click handlers. Six
 * clickable views all forward to the one onViewClick, which must tell them apart by view id.
 */
public class SplashActivity_ViewBinding implements Unbinder {

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity splashActivity, View view) {
        // Each clickable view is looked up once, and that same view both fills the field and gets
        // the listener. A layout that renames an id must be changed here too.
        View toMainView = c_2.a(view, R.id.toMain, "field 'tvToMain' and method 'onViewClick'");
        splashActivity.tvToMain = c_2.a(toMainView, R.id.toMain, "field 'tvToMain'", TextView.class);
        toMainView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View policyView = c_2.a(view, R.id.tvPolicy, "field 'tvPolicy' and method 'onViewClick'");
        splashActivity.tvPolicy = c_2.a(policyView, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
        policyView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        // layoutFirst is bound as a field only. It gets no click listener, so taps on it never
        // reach onViewClick.
        splashActivity.layoutFirst = c_2.b(view, R.id.layout_first, "field 'layoutFirst'", RelativeLayout.class);
        // The three language views and the two gender views below follow the same pattern as
        // toMain. They differ only in id and target field.
        View lanTaiWanView = c_2.a(view, R.id.lanFanTw, "field 'tvLanTaiWan' and method 'onViewClick'");
        splashActivity.tvLanTaiWan = c_2.a(lanTaiWanView, R.id.lanFanTw, "field 'tvLanTaiWan'", TextView.class);
        lanTaiWanView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View lanHongKongView = c_2.a(view, R.id.lanFanHK, "field 'tvLanHongKong' and method 'onViewClick'");
        splashActivity.tvLanHongKong = c_2.a(lanHongKongView, R.id.lanFanHK, "field 'tvLanHongKong'", TextView.class);
        lanHongKongView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View lanChinaView = c_2.a(view, R.id.lanCN, "field 'tvLanChina' and method 'onViewClick'");
        splashActivity.tvLanChina = c_2.a(lanChinaView, R.id.lanCN, "field 'tvLanChina'", TextView.class);
        lanChinaView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View boyView = c_2.a(view, R.id.tvMan, "field 'tvBoy' and method 'onViewClick'");
        splashActivity.tvBoy = c_2.a(boyView, R.id.tvMan, "field 'tvBoy'", TextView.class);
        boyView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View girlView = c_2.a(view, R.id.tvWoman, "field 'tvGirl' and method 'onViewClick'");
        splashActivity.tvGirl = c_2.a(girlView, R.id.tvWoman, "field 'tvGirl'", TextView.class);
        girlView.setOnClickListener(new b_2() {
            @Override
            public void a(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
    }
}
