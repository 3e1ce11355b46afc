/*
 * Replacement for com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView (not served by any
 * registry here), written for this project from its callers: a RecyclerView inside a SwipeRefreshLayout.
 * Pulling down asks the listener to refresh; scrolling down to the last item while hasMore asks it to load
 * more. setPullLoadMoreCompleted ends either, so the next one can start.
 */
package com.wuxiaolong.pullloadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullLoadMoreRecyclerView extends LinearLayout {

    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public PullLoadMoreListener pullLoadMoreListener;
    public boolean hasMore = true;
    public boolean isRefreshing;
    public boolean isLoadingMore;

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if (isLoadingMore || pullLoadMoreListener == null) {
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            isRefreshing = true;
            pullLoadMoreListener.onRefresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /**
     * No footer view shows while more items load, unlike the library, which shows a loading footer
     * below the list.
     */
    public void loadMore() {
        if (!hasMore || isRefreshing || isLoadingMore || pullLoadMoreListener == null) {
            return;
        }
        isLoadingMore = true;
        pullLoadMoreListener.onLoadMore();
    }

    public void setLinearLayout() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public void setPullLoadMoreCompleted() {
        isRefreshing = false;
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
