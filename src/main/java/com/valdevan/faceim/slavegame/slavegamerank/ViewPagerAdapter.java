/*
 * Feeds a view pager with pages from a fragment list and tab titles from a matching array, both
 * supplied by the caller. The page count comes from the fragment list, so the titles array must be
 * at least as long or getPageTitle will index past its end.
 */
package com.valdevan.faceim.slavegame.slavegamerank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private final String[] titles;

    ViewPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments, String[] titles) {
        super(manager);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
