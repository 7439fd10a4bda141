/*
 * Serves a ViewPager from a list of fragments supplied by the caller: the page count is the list
 * size, and page i is element i cast to Fragment.
 */
package com.evlara.customize.store.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference. Every element must be a Fragment, or getItem throws
     * ClassCastException.
     */
    private List fragments;

    public FragmentListAdapter(FragmentManager fm, List fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

}
