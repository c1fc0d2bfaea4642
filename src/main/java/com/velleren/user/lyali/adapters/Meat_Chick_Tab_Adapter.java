/*
 * Holds the pages of a tab pager in two parallel lists filled by addFrag, and answers the pager's
 * index-based queries from them.
 */
package com.velleren.user.lyali.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over fragments added in order, each with the title its tab shows.
 */
public class Meat_Chick_Tab_Adapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public Meat_Chick_Tab_Adapter(FragmentManager manager, Context context) {
        super(manager);
    }

    /**
     * Fragments and titles are appended together, so index i of one matches index i of the other;
     * add every page before handing the adapter to a pager.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
