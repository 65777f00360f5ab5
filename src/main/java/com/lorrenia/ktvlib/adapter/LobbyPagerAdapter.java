/*
 * Supplies the five fixed lobby tabs to a pager. getItem builds a new fragment for a position and
 * getPageTitle returns its title, and both reverse the tab order when the layout is right-to-left
 * so each page stays paired with its title. Each fragment created is recorded in a weak-reference
 * cache keyed by pager position. Callers reach that cache through getFragmentCache to talk to live
 * pages without keeping them from being collected.
 */
package com.lorrenia.ktvlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrenia.ktvlib.fragment.LobbyBaseFragment;
import com.lorrenia.ktvlib.fragment.LobbyCollabFragment;
import com.lorrenia.ktvlib.fragment.LobbyFriendsFragment;
import com.lorrenia.ktvlib.fragment.LobbyHotFragment;
import com.lorrenia.ktvlib.fragment.LobbyQueueFragment;
import com.lorrenia.ktvlib.fragment.MultiGuestFragment;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.view.TabPagerAdapter;

import java.lang.ref.WeakReference;

import app.util.collections.ParamMap;

public class LobbyPagerAdapter extends TabPagerAdapter {

    /**
     * Keyed by pager position rather than by the mirrored index; an entry is overwritten whenever
     * the pager asks for that position again.
     */
    private ParamMap<Integer, WeakReference<LobbyBaseFragment>> fragmentCache;

    private String tag;

    public LobbyPagerAdapter(FragmentManager fm, String tag) {
        super(fm, 1);
        this.tag = tag;
        fragmentCache = new ParamMap<>(5);
    }

    public ParamMap<Integer, WeakReference<LobbyBaseFragment>> getFragmentCache() {
        return fragmentCache;
    }

    @Override
    public Fragment getItem(int position) {
        // In right-to-left layouts the order is mirrored, so position 0 maps to index 4 (the
        // friends fragment) and position 4 to index 0 (the hot fragment); this relies on getCount
        // staying 5.
        int index = position;
        if (ResourceUtils.isRtl()) {
            index = 4 - position;
        }
        LobbyBaseFragment fragment;
        switch (index) {
            case 0:
                fragment = new LobbyHotFragment();
                break;

            case 1:
                fragment = new MultiGuestFragment();
                break;

            case 2:
                fragment = new LobbyCollabFragment();
                break;

            case 3:
                fragment = new LobbyQueueFragment();
                break;

            case 4:
                fragment = new LobbyFriendsFragment();
                break;

            // Any index outside 0 to 4 falls back to the hot tab.
            default:
                fragment = new LobbyHotFragment();
                break;
        }
        fragmentCache.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.E7);
        if (ResourceUtils.isRtl()) {
            // Same mirroring as getItem, written as 5 - position - 1; position 1 becomes 3,
            // matching the queue fragment that getItem builds at that position.
            position = 5 - position - 1;
        }
        if (position == 0) {
            title = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.E7);
        } else if (position == 1) {
            title = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.G7);
        } else if (position == 2) {
            title = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.C7);
        } else if (position == 3) {
            title = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.H7);
        } else if (position == 4) {
            title = ResourceUtils.getString(com.lorrenia.ktvlib.R.string.D7);
        }
        return title;
    }
}
