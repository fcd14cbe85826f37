/*
 * Supplies three tabs titled from the static titles array, each backed by the fragment at the same
 * index in the supplied list.
 */
package com.ixnetor.tongcheng.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {
    public static final String[] titles = {"新联系人", "我回复过的", "我关注的" };


    private List<Fragment> fragments;
    public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragments needs at least three entries or getItem
        // throws.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }


}
