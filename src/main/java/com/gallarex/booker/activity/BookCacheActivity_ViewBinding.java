/*
 * Generated view binding for BookCacheActivity. It fills the list and empty-view fields and routes
 * back-button clicks to onClick. Every lookup is required, so a layout missing any of these ids
 * fails at bind time.
 */
package com.gallarex.booker.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.gallarex.booker.view.loading.LoadEmptyLayout;

public class BookCacheActivity_ViewBinding implements Unbinder {
	@UiThread
	public BookCacheActivity_ViewBinding(final BookCacheActivity target, View source) {
		// The layout ids differ from the field names: cacheRecycler becomes cacheRecyclerView and
		// emptyCacheLayout becomes loadEmptyLayout.
		target.cacheRecyclerView = Utils.findRequiredViewAsType(source, R.id.cacheRecycler, "field \'cacheRecyclerView\'", RecyclerView.class);
		target.loadEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyCacheLayout, "field \'loadEmptyLayout\'", LoadEmptyLayout.class);
		View view;
		view = Utils.findRequiredView(source, R.id.back, "method \'onClick\'");
		// Debouncing drops a rapid repeat click, so finish is not called twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		// Nothing to release.
	}
}
