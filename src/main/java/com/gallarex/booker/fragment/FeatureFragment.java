/*
 * Builds the home feature screen: two SubFragment pages, given tab indexes 0 and 1, in a view
 * pager linked to a sliding tab strip. Tab titles come from one of two string arrays, chosen by
 * isMale. Each page selection, and each time the fragment becomes visible, reports a dh_home_show
 * event whose M/F tag depends on both the page and the gender setting in AppPrefs.
 */
package com.gallarex.booker.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fastread.jisuymy.R;
import com.gallarex.booker.adapter.pager.ViewPagerAdapter;
import com.gallarex.booker.fragment.base.BaseFragment;
import com.kevin.slidingtab.SlidingTabLayout;

import app.helper.AppUtils;
import app.view.FeatureView;
import app.view.PlainView;
import d.g.a.prefs.AppPrefs;
import app.presenter.SimplePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeatureFragment extends BaseFragment<PlainView> implements FeatureView {

  public ViewPager featurePager;
  public SlidingTabLayout tabs;

  public ViewPagerAdapter pagerAdapter;

  public List<Fragment> fragments = new ArrayList<>();

  @Override public SimplePresenter createPresenter() {
    return new SimplePresenter();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_feature;
  }

  @Override public void initView(View view) {
    // isMale selects R.array.titles or R.array.girlTitles as the tab titles.
    String[] array = getResources().getStringArray(isMale ? R.array.titles : R.array.girlTitles);
    List<String> titles = new ArrayList<>(Arrays.asList(array));
    SubFragment recommendFragment = new SubFragment();
    recommendFragment.setTabIndex(0);
    fragments.add(recommendFragment);
    SubFragment latestFragment = new SubFragment();
    latestFragment.setTabIndex(1);
    fragments.add(latestFragment);
    pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragments, titles);
    featurePager.setAdapter(pagerAdapter);
    featurePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    tabs.setupWithViewPager(featurePager);
    // Each selected page triggers reportPageShow, which reads the pager's current item.
    featurePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        reportPageShow();
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void initData() {

  }

  /**
   * Page 0 reports the stored gender and page 1 the other one. With isBoy true, index 0 gives M
   * and index 1 gives F; with isBoy false, index 0 gives F and index 1 gives M.
   */
  public final void reportPageShow() {
    int index = featurePager.getCurrentItem();
    boolean isBoy = AppPrefs.isBoy();
    String location = (index == 0 ? isBoy : !isBoy) ? "M" : "F";
    AppUtils.reportEvent("dh_home_show", "para", location);
  }

  /**
   * Reports only once the pager is bound, because reportPageShow reads its current item.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && null != featurePager) {
      reportPageShow();
    }
  }
}
