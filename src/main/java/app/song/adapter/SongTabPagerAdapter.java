/*
 * Builds two tabs, hot and new, each a SingCommonSongListFragment made for the same sourceType,
 * with 1 for the hot tab and 2 for the new tab. Only the current fragment is resumed, because of
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT. getItemPosition returns POSITION_NONE, so every
 * notifyDataSetChanged recreates all the pages.
 */
package app.song.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.view.TabPagerAdapter;
import com.lorrenia.quasato.fragment.SingCommonSongListFragment;

public class SongTabPagerAdapter extends TabPagerAdapter {

    private int sourceType = 0;

    public SongTabPagerAdapter(int sourceType, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.sourceType = sourceType;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SingCommonSongListFragment.newInstance(sourceType, 1);
            case 1:
                return SingCommonSongListFragment.newInstance(sourceType, 2);
            // Positions past 1 return null. The fixed count of 2 means the pager never asks for
            // them.
            default:
                return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.free_tab_hot);
            case 1:
                return ResourceUtils.getString(R.string.free_tab_new);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
