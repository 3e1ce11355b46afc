/*
 * Lists the books currently being cached by CahceChaptersService and keeps the list current from
 * the service's broadcasts. initView registers a receiver for five actions. initData attaches the
 * adapter, shows the empty view, and, if the service is running, asks it to send its current list.
 * Each broadcast adds, removes, updates, replaces or clears adapter items, then shows the empty
 * view exactly when the adapter has no items. Launches that carry the notification extra report an
 * analytics event, whether they arrive in onCreate or onNewIntent.
 */
package com.gallarex.booker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.base.BaseActivity;
import com.gallarex.booker.adapter.BookCacheAdapter;
import com.gallarex.booker.data.down.ItemCache;
import com.gallarex.booker.service.CahceChaptersService;
import com.gallarex.booker.view.loading.LoadEmptyLayout;

import app.helper.AppUtils;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BookCacheActivity extends BaseActivity<Presenter> implements BaseView {

    /**
     * Filled by BookCacheActivity_ViewBinding, along with loadEmptyLayout.
     */
    public RecyclerView cacheRecyclerView;
    public LoadEmptyLayout loadEmptyLayout;

    public BookCacheAdapter cacheAdapter;
    public CacheActionReceiver receiver;

    @Override
    public void initView() {
        // The receiver holds the activity through a WeakReference. It is unregistered in onDestroy.
        receiver = new CacheActionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.ADD_ACTION");
        intentFilter.addAction("action.END_ACTION");
        intentFilter.addAction("action.DELETE_ACTION");
        intentFilter.addAction("action.CACHE_LIST_ACTION");
        intentFilter.addAction("action.PENDING_ACTION");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void initData() {
        cacheRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cacheAdapter = new BookCacheAdapter(this);
        cacheRecyclerView.setAdapter(cacheAdapter);
        // The empty view is shown until a broadcast arrives; the receiver hides it as soon as the
        // adapter has items.
        setEmptyVisible(true);
        // Asks only a running service for its list. Without this check, startService would create
        // the service just to answer. The reply arrives as a CACHE_LIST_ACTION broadcast at the
        // receiver registered in initView.
        if (CahceChaptersService.running) {
            Intent intent = new Intent(this, CahceChaptersService.class);
            intent.setAction("action.CACHE_LIST_ACTION");
            startService(intent);
        }
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BookCacheActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bookcache;
    }

    @Override
    public Presenter createPresenter() {
        return null;
    }

    public final void setEmptyVisible(boolean visible) {
        loadEmptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra defaults to false, so only intents that set it report the event.
            if (intent.getBooleanExtra("key_notification", false)) {
                AppUtils.reportEventKey("notibar_down_click");
            }
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // An existing instance that gets a new intent reports the same event as a fresh launch
            // does in onCreate.
            if (intent.getBooleanExtra("key_notification", false)) {
                AppUtils.reportEventKey("notibar_down_click");
            }
        }
    }

    public class CacheActionReceiver extends BroadcastReceiver {

        public WeakReference<BookCacheActivity> activityRef;

        public CacheActionReceiver(BookCacheActivity bookCacheActivity) {
            activityRef = new WeakReference<>(bookCacheActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BookCacheAdapter cacheAdapter = activityRef.get().cacheAdapter;
            // A broadcast that arrives before initData has created the adapter is ignored.
            if (cacheAdapter != null && intent != null) {
                ArrayList downloadBookList;
                String action = intent.getAction();
                if (action != null) {
                    switch (action) {
                        case "action.DELETE_ACTION":
                            // The single-item extra key must match the sender's key character for
                            // character; otherwise the item passed is null.
                            cacheAdapter.removeItem((ItemCache) intent.getParcelableExtra("EXTRA_DOWNLOA_DBOOK"));
                            break;
                        case "action.ADD_ACTION":
                            cacheAdapter.addItem((ItemCache) intent.getParcelableExtra("EXTRA_DOWNLOA_DBOOK"));
                            break;
                        case "action.CACHE_LIST_ACTION":
                            downloadBookList = intent.getParcelableArrayListExtra("EXTRA_DOWNLOAD_BOOKS");
                            cacheAdapter.setItems(downloadBookList);
                            break;
                        case "action.END_ACTION":
                            // END_ACTION clears the list by passing null; the count check below
                            // then decides whether the empty view shows.
                            cacheAdapter.setItems(null);
                            break;
                        case "action.PENDING_ACTION":
                            cacheAdapter.updateItem((ItemCache) intent.getParcelableExtra("EXTRA_DOWNLOA_DBOOK"));
                            break;
                    }
                }
                // Runs after every action, including unknown ones. Example: deleting the last item
                // leaves a count of 0, so the empty view becomes visible.
                BookCacheActivity.this.setEmptyVisible(cacheAdapter.getItemCount() == 0);
            }
        }
    }
}
