/*
 * Hosts two ShuKuSubFragment pages in a ViewPager with sliding tabs and a search button, and
 * reports which page is showing. initView builds the pages, gives them tab indices 0 and 1, then
 * attaches the adapter and the tabs. Page changes and becoming visible both call trackCurrentPage.
 * It maps the current tab and the inherited isMale flag to a gender and reports the sub page's
 * selected category.
 */
package com.gallarex.booker.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fastread.jisuymy.R;
import com.gallarex.booker.activity.NagivateActivity;
import com.gallarex.booker.adapter.pager.ViewPagerAdapter;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.kevin.slidingtab.SlidingTabLayout;

import app.helper.AppUtils;
import app.presenter.base.BaseView;
import app.presenter.base.Presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShuKuFragment extends BaseFragment<Presenter> implements BaseView {

    public ViewPager featurePager;

    public ImageView ivSearch;

    public SlidingTabLayout tabs;

    public ViewPagerAdapter pagerAdapter;
    /**
     * maleFragment always sits at tab 0, but which gender it loads is set in
     * ShuKuSubFragment.initData from isMale, so it loads female data when isMale is false.
     */
    public ShuKuSubFragment maleFragment, femaleFragment;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public Presenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shuku;
    }

    @Override
    public void initView(View view) {
        // The title array is chosen by isMale; its entries pair with the fragments in list order.
        ArrayList<String> titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(isMale ?
                R.array.titles : R.array.girlTitles)));

        maleFragment = new ShuKuSubFragment();
        maleFragment.setTabIndex(0);
        fragments.add(maleFragment);

        femaleFragment = new ShuKuSubFragment();
        femaleFragment.setTabIndex(1);
        fragments.add(femaleFragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
        featurePager.setAdapter(pagerAdapter);

        tabs.setupWithViewPager(featurePager);

        ivSearch.setVisibility(View.VISIBLE);

        featurePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                trackCurrentPage();
            }
        });


    }

    @Override
    public void initData() {
    }

    public void onSearchClick() {
        NagivateActivity.start(getContext());
    }

    /**
     * Gender 0 is tab 0 when isMale is true and tab 1 otherwise; for example, isMale false at
     * index 0 gives gender 1 and the female event key. The bounds check guards the cast, and
     * getCategoryName returns an empty string if that page has not built its views yet.
     */
    public final void trackCurrentPage() {
        if (null != featurePager) {
            int index = featurePager.getCurrentItem();

            int gender;
            if (isMale) {
                gender = index == 0 ? 0 : 1;
            } else {
                gender = index == 0 ? 1 : 0;
            }
            String eventKey = gender == 0 ? "dh_store_m_show" : "dh_store_f_show";
            if (index >= 0 && index < fragments.size()) {
                ShuKuSubFragment subFragment = (ShuKuSubFragment) fragments.get(index);
                AppUtils.reportEvent(eventKey, "para", subFragment.getCategoryName());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            trackCurrentPage();
        }
    }
}
