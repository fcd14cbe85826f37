/*
 * Groups the emoticon names into ViewPager pages, each a FacePNGFragment built from its page
 * index.
 */
package com.ixnetor.tongcheng.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixnetor.tongcheng.emoticon.EmoticonSpans;
import com.ixnetor.tongcheng.fragment.FacePNGFragment;

/**
 * Pages of the emoji panel, FacePNGFragment.NUM faces each.
 */
public class FacePagerAdapter extends FragmentPagerAdapter {

    public FacePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Ceiling division: 45 names with NUM 20 give (45 + 19) / 20 = 3 pages, the last holding
        // 5; no names give 0 pages.
        return (EmoticonSpans.getNames().size() + FacePNGFragment.NUM - 1) / FacePNGFragment.NUM;
    }

    @Override
    public Fragment getItem(int position) {
        return FacePNGFragment.newInstance(position);
    }
}
