/*
 * Builds one pager page per LobbyTabBean in the supplied list. The bean's style picks the fragment
 * kind, its type is passed into that fragment, and its tab name becomes the page title. Created
 * fragments go into a weak-reference cache keyed by position, which getFragmentCache exposes.
 */
package com.lorrenia.ktvlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.ktvlib.fragment.LobbyBaseFragment;
import com.lorrenia.ktvlib.fragment.LobbyHotFragment;
import com.lorrenia.ktvlib.fragment.LobbyRoomListFragment;
import com.lorrenia.ktvlib.fragment.LobbyUserListFragment;
import com.lorrenia.quasato.core.view.TabPagerAdapter;
import com.lorrenia.quasato.ktv.bean.LobbyTabBean;

import java.lang.ref.WeakReference;
import java.util.List;

import app.util.collections.ParamMap;

public class LobbyTabPagerAdapter extends TabPagerAdapter {

    private ParamMap<Integer, WeakReference<LobbyBaseFragment>> fragmentCache;

    private List<LobbyTabBean> tabs;

    public LobbyTabPagerAdapter(FragmentManager fm, List<LobbyTabBean> tabs) {
        super(fm, 1);
        this.tabs = tabs;
        // The list must be non-null; its size here only sizes the cache, while getCount reads the
        // live size each time it is called.
        fragmentCache = new ParamMap<>(tabs.size());
    }

    public ParamMap<Integer, WeakReference<LobbyBaseFragment>> getFragmentCache() {
        return fragmentCache;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        LobbyBaseFragment fragment;
        LobbyTabBean lobbyTabBean = tabs.get(position);
        // Style 1 yields a room list and style 2 a user list for the bean's type; any other style
        // falls back to the hot tab.
        switch (lobbyTabBean.getStyle()) {
            case 1:
                fragment = LobbyRoomListFragment.newInstance(lobbyTabBean.getType());
                break;
            case 2:
                fragment = LobbyUserListFragment.newInstance(lobbyTabBean.getType(), 1, null);
                break;
            default:
                fragment = new LobbyHotFragment();
                break;
        }
        fragmentCache.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }
}
