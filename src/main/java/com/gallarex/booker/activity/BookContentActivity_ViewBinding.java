/*
 * Generated view binding that fills BookContentActivity's reader, menu, toolbar, drawer and ad
 * fields from the layout. Clicks on the listen_loading, more and back views all go to the single
 * onClickEvent method, which tells them apart by view id. Each lookup is required, so a layout
 * without one of these ids fails when the binding is constructed. Field names often differ from
 * their ids, so the mapping lines are the reference when renaming either.
 */
package com.gallarex.booker.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fastread.jisuymy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.gallarex.booker.view.loading.LoadLayout;
import com.gallarex.booker.view.menu.Guide;
import com.gallarex.booker.view.menu.LayoutCenter;
import com.gallarex.booker.view.menu.LayoutRead;
import com.gallarex.booker.view.read.ContentPage;

public class BookContentActivity_ViewBinding implements Unbinder {
	@UiThread
	public BookContentActivity_ViewBinding(final BookContentActivity target, View source) {
		// Bound as a plain View because only View methods are needed for it.
		target.pageBackground = Utils.findRequiredView(source, R.id.pageBackground, "field \'pageBackground\'");
		target.layoutRead = Utils.findRequiredViewAsType(source, R.id.layout_page_read, "field \'layoutRead\'", LayoutRead.class);
		target.readGuide = Utils.findRequiredViewAsType(source, R.id.page_guide, "field \'readGuide\'", Guide.class);
		target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.centerPageView, "field \'layoutCenter\'", LayoutCenter.class);
		target.bannerReplacer = Utils.findRequiredViewAsType(source, R.id.bannerReplacer, "field \'bannerReplacer\'", TextView.class);
		target.contentPage = Utils.findRequiredViewAsType(source, R.id.reader_page, "field \'contentPage\'", ContentPage.class);
		target.loadLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field \'loadLayout\'", LoadLayout.class);
		// The same view is both a field and a click target, so it is assigned first and then given
		// its listener.
		target.listenLoading = Utils.findRequiredView(source, R.id.listen_loading, "field \'listenLoading\' and method \'onClickEvent\'");
		// Debouncing drops a second click that follows immediately, so onClickEvent is not called
		// twice for one tap.
		target.listenLoading.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickEvent(v);
			}
		});
		target.barLayout = Utils.findRequiredViewAsType(source, R.id.layoutBar, "field \'barLayout\'", AppBarLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'toolbar\'", Toolbar.class);
		target.settingMenu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field \'settingMenu\'", FrameLayout.class);
		target.settingMenuBackground = Utils.findRequiredView(source, R.id.layout_menu_bg, "field \'settingMenuBackground\'");
		target.settingMenuTop = Utils.findRequiredView(source, R.id.layout_bar_top, "field \'settingMenuTop\'");
		View view;
		// The view is first found as a plain View to attach the listener, then castView checks it
		// is an ImageView before storing it in the field.
		view = Utils.findRequiredView(source, R.id.more, "field \'more\' and method \'onClickEvent\'");
		target.more = Utils.castView(view, R.id.more, "field \'more\'", ImageView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickEvent(v);
			}
		});
		// Back uses the same two-step pattern as more and the same onClickEvent handler.
		view = Utils.findRequiredView(source, R.id.back, "field \'back\' and method \'onClickEvent\'");
		target.back = Utils.castView(view, R.id.back, "field \'back\'", ImageView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickEvent(v);
			}
		});
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field \'tvTitle\'", TextView.class);
		target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.readerDrawer, "field \'drawerLayout\'", DrawerLayout.class);
		// The drawer title comes from the view with id name, not from a drawer-specific id.
		target.tvDrawerTitle = Utils.findRequiredViewAsType(source, R.id.name, "field \'tvDrawerTitle\'", TextView.class);
		// The banner slot is an AdView from Google Mobile Ads; bannerReplacer above is a separate
		// TextView.
		target.ad = Utils.findRequiredViewAsType(source, R.id.banner, "field \'ad\'", AdView.class);
	}

	@Override
	public void unbind() {
		// Nothing to release.
	}
}
