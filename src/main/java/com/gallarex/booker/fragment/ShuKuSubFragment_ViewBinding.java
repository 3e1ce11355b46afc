/*
 * Binds ShuKuSubFragment's four recycler views and two loading views by id, and a missing id makes
 * binding throw. No click listeners are attached here; clicks arrive through the adapter and
 * loading-view callbacks that initView sets.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadLayout;

public class ShuKuSubFragment_ViewBinding implements Unbinder {

    @UiThread
    public ShuKuSubFragment_ViewBinding(ShuKuSubFragment target, View source) {
        target.leftRecycler = Utils.findRequiredViewAsType(source, R.id.leftRecycler, "field 'leftRecycler'", RecyclerView.class);
        target.cateRecycler = Utils.findRequiredViewAsType(source, R.id.cateRecycler, "field 'cateRecycler'", RecyclerView.class);
        target.tagRecycler = Utils.findRequiredViewAsType(source, R.id.tagRecycler, "field 'tagRecycler'", RecyclerView.class);
        target.rankRecycler = Utils.findRequiredViewAsType(source, R.id.rankRecycler, "field 'rankRecycler'", RecyclerView.class);
        // rankLoading shows the state of the rank request and firstLoading the state of the
        // section list request.
        target.rankLoading = Utils.findRequiredViewAsType(source, R.id.rankLoading, "field 'rankLoading'", LoadLayout.class);
        target.firstLoading = Utils.findRequiredViewAsType(source, R.id.firstLoading, "field 'firstLoading'", LoadLayout.class);
    }

    @Override
    public void unbind() {
    }
}
