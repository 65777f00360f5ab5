/*
 * Builds a search-result pager with three fixed tabs: combined results from the SearchAllBean at
 * position 0, artists at 1 and songs at 2. getTabKey and getTabPosition convert between positions
 * and the string keys "all", "artist" and "song". An unknown key falls back to the first tab. Each
 * fragment receives the same keyword, searchType and requestId, plus the literal 2. The song
 * fragment gets a presenter and the artist fragment gets a callback before it is returned.
 */
package com.lorrenia.quasato.search.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.general.bean.SearchAllBean;
import com.lorrenia.quasato.search.fragment.SearchAllFragment;
import com.lorrenia.quasato.search.fragment.SearchArtistsFragment;
import com.lorrenia.quasato.search.fragment.SearchSongFragment;

import app.search.presenter.ArtistResultCallback;
import app.search.presenter.SearchSongsPresenter;

public class SearchAllPagerAdapter extends SearchTabPagerAdapter {
    private SearchAllBean searchAllBean;
    private String keyword;
    private int searchType;
    private String requestId;

    private int tabCount;

    public SearchAllPagerAdapter(FragmentManager fm, @NonNull SearchAllBean bean, String keyword, int searchType, String requestId) {
        super(fm);
        searchAllBean = bean;
        this.keyword = keyword;
        this.searchType = searchType;
        // The count is fixed at 3 and must match the cases handled in getItem, getPageTitle and
        // getTabKey.
        tabCount = 3;
        this.requestId = requestId;
    }

    @Override
    public int getTabPosition(String key) {
        // Comparing against the literal first means a null key matches nothing and falls through
        // to tab 0, like any unknown key.
        if ("all".equals(key)) {
            return 0;
        } else if ("song".equals(key)) {
            // "song" maps to 2 and "artist" to 1, the inverse of getTabKey; keep both methods in
            // step when reordering tabs.
            return 2;
        } else if ("artist".equals(key)) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The literal 2 passed here also goes to the artist and song fragments and to
                // their callback and presenter, so change it everywhere together.
                return SearchAllFragment.Companion.newInstance(searchAllBean, keyword, searchType, 2, requestId);
            case 1:
                SearchArtistsFragment artistsFragment = SearchArtistsFragment.newInstance(keyword, searchType, 2, requestId);
                // The result callback is attached before the fragment is handed to the pager.
                artistsFragment.setResultCallback(new ArtistResultCallback(artistsFragment, 2));
                return artistsFragment;
            case 2:
                SearchSongFragment songFragment = SearchSongFragment.newInstance(keyword, searchType, 2, requestId);
                songFragment.setPresenter(new SearchSongsPresenter(songFragment, 2));
                return songFragment;
            // Only positions outside 0..2 reach this, and getCount never asks for them.
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.search_title_all);
            case 1:
                return ResourceUtils.getString(R.string.search_title_singers);
            case 2:
                return ResourceUtils.getString(R.string.search_title_songs);
            default:
                return null;
        }
    }

    @Override
    public String getTabKey(int position) {
        switch (position) {
            case 0:
                return "all";
            case 1:
                return "artist";
            case 2:
                return "song";
            default:
                return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every page as removed on
        // notifyDataSetChanged, so all fragments are rebuilt from getItem.
        return POSITION_NONE;
    }

}
