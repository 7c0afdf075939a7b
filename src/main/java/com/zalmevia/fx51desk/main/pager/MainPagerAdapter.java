/*
 * Feeds the main pager its tab pages from a list the caller builds: a page's position is its index
 * in that list, and the page count is the list's size.
 */
package com.zalmevia.fx51desk.main.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmevia.fx51desk.base.BaseFragment;

import java.util.ArrayList;

/**
 * 首页四个标签页的适配器，按传入顺序展示
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;

    public MainPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        // The caller's list is kept by reference, so the order it was built in is the order the
        // tabs appear.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException from ArrayList.get.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
