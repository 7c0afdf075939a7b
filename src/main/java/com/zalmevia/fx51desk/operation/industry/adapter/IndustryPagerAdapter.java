/*
 * Supplies a ViewPager with a fixed list of fragments, returning them by position and reporting
 * the list size as the page count. The list is stored by reference, so changing it afterwards
 * changes what the adapter serves.
 */
package com.zalmevia.fx51desk.operation.industry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmevia.fx51desk.base.BaseFragment;

import java.util.ArrayList;

/**
 * 行业 pagerAdapter
 */
public class IndustryPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public IndustryPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same fragment instance for a position each time; an index outside the list
        // throws from ArrayList.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
