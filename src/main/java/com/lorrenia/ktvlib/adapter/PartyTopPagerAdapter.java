/*
 * Serves a two-page pager of party singer and gifter fragments, in that order, each built for the
 * party id given at construction. Created fragments are kept in a weak-reference cache keyed by
 * position. getItemPosition makes the pager rebuild its pages whenever the adapter is notified of
 * a change.
 */
package com.lorrenia.ktvlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.ktvlib.fragment.PartyTopBaseFragment;
import com.lorrenia.ktvlib.fragment.PartyTopGifterFragment;
import com.lorrenia.ktvlib.fragment.PartyTopSingerFragment;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.view.TabPagerAdapter;

import java.lang.ref.WeakReference;

import app.util.collections.ParamMap;

public class PartyTopPagerAdapter extends TabPagerAdapter {

    private long partyId;

    /**
     * Protected so subclasses can read the live pages; sized for the two positions that getCount
     * reports.
     */
    protected ParamMap<Integer, WeakReference<Fragment>> fragmentCache = new ParamMap<>(2);

    public PartyTopPagerAdapter(FragmentManager fm, long partyId) {
        this(fm, 0, partyId);
    }

    public PartyTopPagerAdapter(FragmentManager fm, int behavior, long partyId) {
        super(fm, 1, behavior);
        this.partyId = partyId;
    }

    @Override
    public Fragment getItem(int position) {
        PartyTopBaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = PartyTopSingerFragment.newInstance(partyId);
                break;
            case 1:
                fragment = PartyTopGifterFragment.newInstance(partyId);
                break;
        }
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ResourceUtils.getString(com.lorrenia.ktvlib.R.string.Q8);
            case 1:
                return ResourceUtils.getString(com.lorrenia.ktvlib.R.string.O8);
        }
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells ViewPager that every current page is gone, so notifyDataSetChanged
        // destroys and re-creates both pages instead of keeping them.
        return POSITION_NONE;
    }
}
