/*
 * Feeds a ViewPager from a list of fragments the caller builds up front; the adapter creates no
 * fragments itself.
 */
package com.rallevan.body.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rallevan.body.fragment.BaseFragment;

import java.util.List;

/**
 * Pages over a fixed list of fragments, in list order.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager, List<BaseFragment> fragments) {
        super(fragmentManager);
        // The list is stored as given, not copied, so the caller must not change it while the
        // pager uses it.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Valid positions run from 0 to size minus 1; any other position throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
