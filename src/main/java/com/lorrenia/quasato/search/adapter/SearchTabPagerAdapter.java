/*
 * Defines an abstract pager base for search tabs that passes 1 to TabPagerAdapter and makes
 * subclasses map tab keys to positions.
 */
package com.lorrenia.quasato.search.adapter;

import androidx.fragment.app.FragmentManager;

import com.lorrenia.quasato.core.view.TabPagerAdapter;

public abstract class SearchTabPagerAdapter extends TabPagerAdapter {
    public SearchTabPagerAdapter(FragmentManager fm) {
        super(fm, 1);
    }

    public abstract int getTabPosition(String key);
    public abstract String getTabKey(int position);
}
