/*
 * Builds the bookshelf screen: a view pager with two child pages (the saved-books shelf first,
 * reading history second), a sliding tab strip linked to it, a search entry and a "more" popup
 * menu. Tab changes and popup actions are sent elsewhere. Show and click events go to
 * AppUtils.reportEvent. Batch selection goes to MainActivity through notifyActivity. Sorting opens
 * a SelectorDialog, and a check for updates posts a ResetEvent on the default EventBus. The
 * pager's current item, 0 or 1, decides which page a selection or an analytics tag refers to.
 */
package com.gallarex.booker.fragment;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.MainActivity;
import com.gallarex.booker.activity.NagivateActivity;
import com.gallarex.booker.adapter.pager.ViewPagerAdapter;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.kevin.slidingtab.SlidingTabLayout;

import app.helper.AppUtils;
import app.view.ReadHistoryView;
import app.bean.ResetEvent;
import app.ui.listener.SortModeListener;
import app.presenter.base.Presenter;
import app.presenter.base.BaseView;
import d.g.a.prefs.AppPrefs;
import app.util.AsyncUtils;
import app.dialog.SelectorDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BookselfFragment extends BaseFragment<Presenter> implements BaseView {

    /**
     * Assigned by BookselfFragment_ViewBinding from R.id.subPager, R.id.tabs and R.id.more; more
     * is also the anchor for the popup in onMoreClick.
     */
    public ViewPager featurePager;
    public SlidingTabLayout tabs;
    public ImageView more;

    public ViewPagerAdapter pagerAdapter;
    /**
     * Child pages in pager order: index 0 is BookselfSubFragment and index 1 is HistoryFragment.
     * notifyActivity and the tab_collect/tab_history tags depend on this order.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public ReadHistoryView createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookself;
    }

    @Override
    public void initView(View view) {
        // Tab titles are read from R.array.bookselfTitles and passed to the adapter together with
        // the two fragments.
        List<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.bookselfTitles)));
        BookselfSubFragment subFragment = new BookselfSubFragment();
        fragments.add(subFragment);
        HistoryFragment historyFragment = new HistoryFragment();
        fragments.add(historyFragment);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        featurePager.setAdapter(pagerAdapter);
        // Each tab selection turns selection mode off in the activity 300 ms later on the main
        // handler. notifyActivity reads the pager's current item when it runs, so tapping tab 1
        // ends in setSelectMode(false, false).
        tabs.setOnTabSelectedListener(position -> {
            Runnable runnable = ()->notifyActivity(false);
            AsyncUtils.mainHandler.postDelayed(runnable, 300);
        });
        tabs.setupWithViewPager(featurePager);
        featurePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is reported as tab_collect and any other index as tab_history.
                String tag = position == 0 ? "tab_collect" : "tab_history";
                AppUtils.reportEvent("dh_shelf_show", "para", tag);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Bound to R.id.ivSearch by the view-binding class; logs a search click and then opens
     * NagivateActivity.
     */
    public void onSearchClick() {
        AppUtils.reportEvent("dh_shelf_click", "para", "search");
        NagivateActivity.start(getContext());
    }

    /**
     * Shows the popup menu below the more icon, and returns at once when the fragment has no
     * activity. The popup is created focusable (fourth argument true). The interceptor returns
     * false, so every touch goes on to normal handling.
     */
    public void onMoreClick() {
        if (getActivity() == null) return;
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_self, null);
        //创建一个popup window
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor((v, event) -> false);
        popupWindow.showAsDropDown(more);
        //处理
        popView.findViewById(R.id.tvHandleBooks).setOnClickListener(v -> {
            MainActivity activity = (MainActivity) getActivity();
            if (activity == null) return;
            notifyActivity(true);
            AppUtils.reportEvent("dh_shelf_click", "para", "piliang");
            popupWindow.dismiss();
        });
        //排序
        popView.findViewById(R.id.tvSort).setOnClickListener(v -> {
            AppUtils.reportEvent("dh_shelf_click", "para", "paixu");
            SelectorDialog.autoSelectOption = false;
            SelectorDialog.firstOptionChecked = AppPrefs.isDefaultSortType();
            SelectorDialog dialog = new SelectorDialog(getContext());
            dialog.titleView.setText(R.string.sorttitle);
            dialog.setOptions(R.string.sortupdate, R.string.sortread);
            dialog.setListener(new SortModeListener(this));
            dialog.show();
            popupWindow.dismiss();
        });
        //检查更新
        popView.findViewById(R.id.tvUpdateSelf).setOnClickListener(v -> {
            AppUtils.reportEvent("dh_shelf_click", "para", "check");
            ResetEvent resetEvent = new ResetEvent();
            EventBus.getDefault().post(resetEvent);
            popupWindow.dismiss();
        });
    }

    /**
     * Called by BookshelfTouchListener, the popup's touch interceptor. Like the interceptor set in
     * onMoreClick, it consumes no touch.
     */
    public static boolean consumeTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * Tells MainActivity whether selection mode starts, and whether it applies to the shelf page
     * (pager item 0) rather than history. Does nothing while detached from an activity.
     */
    public final void notifyActivity(boolean startSelect) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        activity.setSelectMode(startSelect, featurePager.getCurrentItem() == 0);
    }

    @Override
    public void initData() {

    }

    /**
     * Reports a show event for the current tab once the fragment becomes visible. featurePager is
     * null until binding, so the check keeps this from running early.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && featurePager != null) {
            String tag = featurePager.getCurrentItem() == 0 ? "tab_collect" : "tab_history";
            AppUtils.reportEvent("dh_shelf_show", "para", tag);
        }
    }
}
