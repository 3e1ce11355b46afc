/*
 * Supplies a fixed list of fragments to a pager, one page per fragment, with optional page titles.
 * getCount follows the fragment list and getPageTitle follows the title list, so titles, when
 * given, need at least as many entries as there are fragments.
 */
package com.gallarex.booker.adapter.pager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    public List<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives every page an empty title.
        if (titles == null || titles.isEmpty()) {
            return "";
        } else {
            return titles.get(position);
        }
    }
}
