/*
 * Shows one tab of the home feature page for one gender value: a banner carousel, a four-column
 * grid of today's books and a vertical list of books everyone reads. The host calls setTabIndex
 * before the view is created. BaseFragment then runs initView and initData, which works out gender
 * and asks the FeaturePresenter to load. The presenter answers through showFeatures or
 * onFeaturesFailed, and swipe refresh and retry reload the same gender. Banner and book clicks log
 * an event tagged with the gender and open the matching screen.
 */
package com.gallarex.booker.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.IntroductionActivity;
import com.gallarex.booker.activity.NagivateActivity;
import com.gallarex.booker.activity.PolicyActivity;
import com.gallarex.booker.adapter.banner.BookAdapter;
import com.gallarex.booker.adapter.main.FeatureAllAdapter;
import com.gallarex.booker.adapter.main.FeatureTodayAdapter;
import com.gallarex.booker.beans.FeatureBanner;
import com.gallarex.booker.beans.FeatureBooks;
import com.gallarex.booker.beans.FeatureList;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.gallarex.booker.view.loading.LoadLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import app.helper.AppUtils;
import app.view.ChapterView;
import app.view.FeatureListView;
import d.g.a.callback.FeatureCallback;
import app.presenter.FeaturePresenter;

import java.util.List;

public class SubFragment extends BaseFragment<ChapterView> implements FeatureListView, FeatureCallback,
        LoadLayout.OnRetryListener, SwipeRefreshLayout.OnRefreshListener, BookAdapter.BannerClickListener {

    public Banner banner;
    public TextView search;
    public RecyclerView recyclerToday;
    public RecyclerView recyclerAllRead;
    public LoadLayout loadingLayout;
    public SwipeRefreshLayout refresLayout;
    public TextView title1;
    public TextView title2;
    /**
     * Read only in initData, so it must be set before onCreateView runs; any value other than 0
     * counts as the second tab.
     */
    public int tabIndex;
    /**
     * Holds 0 or 1 once initData has run; events use m for 0 and f for any other value.
     */
    public int gender = 0;
    /**
     * Both adapters are rebuilt on every successful load, so these hold the ones from the latest
     * showFeatures call.
     */
    public FeatureTodayAdapter todayAdapter;
    public FeatureAllAdapter allAdapter;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void initView(View view) {
        // The titles are HTML-formatted string resources, so Html.fromHtml renders their markup
        // instead of showing the tags.
        title1.setText(Html.fromHtml(getResources().getString(R.string.today_read)));
        title2.setText(Html.fromHtml(getResources().getString(R.string.all_people_read)));
        refresLayout.setOnRefreshListener(this);
        loadingLayout.setOnLoadClickListener(this);
    }

    /**
     * The banner type picks the target: 0 opens the book introduction with url used as the book
     * id, 1 opens the policy page at url, and any other type hands url to the system ACTION_VIEW
     * handler.
     */
    @Override
    public void onBannerClick(FeatureBanner banner) {
        // Logs "banner_m" for gender 0 and "banner_f" otherwise.
        AppUtils.reportEvent("dh_home_click", "para", "banner" + (gender == 0 ? "_m" : "_f"));
        if (banner.type == 0) {
            IntroductionActivity.start(getContext(), banner.url, "bannerbook");
        } else if (banner.type == 1) {
            PolicyActivity.start(getContext(), banner.url);
        } else {
            Uri uri = Uri.parse(banner.url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

    @Override
    public void onFeatureClick(FeatureBooks book, boolean isHot) {
        // The para value joins gender and list, e.g. gender 1 with isHot false gives "f_end"; the
        // book id is sent as xsid.
        AppUtils.reportEvent("dh_home_click_xs", "para", (gender == 0 ? "m_" : "f_") + (isHot ? "hot" : "end"), "xsid", book._id);
        IntroductionActivity.start(getContext(), book._id, book.bookName);
    }

    @Override
    public void showFeatures(FeatureList lists) {
        // Stops the swipe spinner first so it ends on both the no-data path and the success path.
        refresLayout.setRefreshing(false);
        // A missing section or a detached fragment (null context) shows the no-data state instead,
        // since every step below needs all three lists and a context.
        if (lists.data == null || lists.data.more == null || lists.data.banner == null || lists.data.hot == null || getContext() == null) {
            loadingLayout.setType(LoadLayout.Type.NODATA);
            return;
        }
        loadingLayout.setVisibility(View.GONE);

        List<FeatureBanner> featuredBanners = lists.data.banner;
        List<FeatureBooks> todayRead = lists.data.hot;
        List<FeatureBooks> allRead = lists.data.more;

        // Each call builds a fresh banner adapter and indicator, replacing those from any earlier
        // load.
        BookAdapter bookAdapter = new BookAdapter(featuredBanners, this);
        banner.setAdapter(bookAdapter);
        banner.setIndicator(new CircleIndicator(getContext()));
        banner.setIndicatorNormalColor(getResources().getColor(R.color.color_999999));
        banner.setIndicatorSelectedColor(getResources().getColor(R.color.colorPrimary));
        todayAdapter = new FeatureTodayAdapter(this, true);
        // Vertical scrolling is turned off on both lists so they never take vertical drags
        // themselves; the grid puts four books per row, so eight hot books fill two rows.
        recyclerToday.setLayoutManager(new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerToday.setAdapter(todayAdapter);
        todayAdapter.setBooks(todayRead);

        allAdapter = new FeatureAllAdapter(this, false);
        recyclerAllRead.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerAllRead.setAdapter(allAdapter);
        allAdapter.setBooks(allRead);
    }

    @Override
    public void onRetry() {
        // Switches the overlay to its loading state before reloading; a later failure or no-data
        // result replaces it again.
        loadingLayout.setType(LoadLayout.Type.LOAD);
        ((FeaturePresenter) presenter).loadFeature(gender);
    }

    @Override
    public void onFeaturesFailed() {
        refresLayout.setRefreshing(false);
        // Made visible again because a successful load hides the overlay with GONE.
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setType(LoadLayout.Type.ERROR);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_feature;
    }

    @Override
    public FeaturePresenter createPresenter() {
        return new FeaturePresenter();
    }

    @Override
    public void initData() {
        // the first tab shows the preferred gender's features, the second the other one
        gender = isMale ? (tabIndex == 0 ? 0 : 1) :
                (tabIndex == 0 ? 1 : 0);
        // The overlay stays up until showFeatures hides it or a failure switches it to the error
        // state.
        loadingLayout.setVisibility(View.VISIBLE);
        ((FeaturePresenter) presenter).loadFeature(gender);
    }

    /**
     * Reloads without touching the overlay; the swipe spinner is the only indicator, and
     * showFeatures or onFeaturesFailed stops it.
     */
    @Override
    public void onRefresh() {
        ((FeaturePresenter) presenter).loadFeature(gender);
    }

    /**
     * Reached through the click listener that the view binding puts on the search field.
     */
    public void onSearchClick() {
        AppUtils.reportEvent("dh_home_click", "para", "search");
        NagivateActivity.start(getContext());
    }
}
