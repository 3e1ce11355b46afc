/*
 * Connects the splash screen's views to the SplashActivity passed in. Each view is looked up by id
 * under the given root view, cast, and stored in a field of the activity. Every view except
 * layoutFirst also gets a click listener that forwards to the activity's single onViewClick
 * handler. All lookups run in the constructor, so the root view must already hold the inflated
 * splash layout when this class is created.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;

public class SplashActivity_ViewBinding implements Unbinder {

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity splashActivity, View view) {
        // findRequiredView throws if no view with this id exists under view, and its message
        // includes the description string. A layout that drops toMain therefore fails at bind time
        // rather than later through a null field.
        View toMainView = Utils.findRequiredView(view, R.id.toMain, "field 'tvToMain' and method 'onViewClick'");
        // castView throws if the found view is not a TextView, so changing the widget type in the
        // layout breaks binding at once.
        splashActivity.tvToMain = Utils.castView(toMainView, R.id.toMain, "field 'tvToMain'", TextView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // pending. Every listener here calls the same onViewClick, so that method has to tell the
        // buttons apart by the clicked view, for example by its id.
        toMainView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View policyView = Utils.findRequiredView(view, R.id.tvPolicy, "field 'tvPolicy' and method 'onViewClick'");
        splashActivity.tvPolicy = Utils.castView(policyView, R.id.tvPolicy, "field 'tvPolicy'", TextView.class);
        policyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        // layoutFirst needs only a reference, so it is found and cast in one call and gets no
        // listener.
        splashActivity.layoutFirst = Utils.findRequiredViewAsType(view, R.id.layout_first, "field 'layoutFirst'", RelativeLayout.class);
        // Ids and field names differ from here on: lanFanTw fills tvLanTaiWan, lanFanHK fills
        // tvLanHongKong, lanCN fills tvLanChina, tvMan fills tvBoy and tvWoman fills tvGirl. A
        // rename in the layout must change both the id and its description string.
        View lanTaiWanView = Utils.findRequiredView(view, R.id.lanFanTw, "field 'tvLanTaiWan' and method 'onViewClick'");
        splashActivity.tvLanTaiWan = Utils.castView(lanTaiWanView, R.id.lanFanTw, "field 'tvLanTaiWan'", TextView.class);
        lanTaiWanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View lanHongKongView = Utils.findRequiredView(view, R.id.lanFanHK, "field 'tvLanHongKong' and method 'onViewClick'");
        splashActivity.tvLanHongKong = Utils.castView(lanHongKongView, R.id.lanFanHK, "field 'tvLanHongKong'", TextView.class);
        lanHongKongView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View lanChinaView = Utils.findRequiredView(view, R.id.lanCN, "field 'tvLanChina' and method 'onViewClick'");
        splashActivity.tvLanChina = Utils.castView(lanChinaView, R.id.lanCN, "field 'tvLanChina'", TextView.class);
        lanChinaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View boyView = Utils.findRequiredView(view, R.id.tvMan, "field 'tvBoy' and method 'onViewClick'");
        splashActivity.tvBoy = Utils.castView(boyView, R.id.tvMan, "field 'tvBoy'", TextView.class);
        boyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
        View girlView = Utils.findRequiredView(view, R.id.tvWoman, "field 'tvGirl' and method 'onViewClick'");
        splashActivity.tvGirl = Utils.castView(girlView, R.id.tvWoman, "field 'tvGirl'", TextView.class);
        girlView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                splashActivity.onViewClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
