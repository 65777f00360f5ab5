/*
 * Supplies the tab pages of a song detail screen: daily recordings, all-time charts, duets charts
 * and, when shown, a video page. The page count is fixed at construction. The first three tabs get
 * fresh fragments, each with its own ChartPresenter, on every getItem call, while the video
 * fragment is created once and reused. updateSong pushes new song data to the duets presenter and
 * the video fragment, so it reaches them only after getItem has built them.
 */
package app.song.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melodi.android.melodi.R;
import com.lorrenia.quasato.core.toolkit.ResourceUtils;
import com.lorrenia.quasato.core.view.TabPagerAdapter;
import com.lorrenia.quasato.fragment.SongDetailCollabFragment;
import com.lorrenia.quasato.fragment.SongDetailDailyChartsFragment;
import com.lorrenia.quasato.fragment.SongDetailHotChartsFragment;
import com.lorrenia.quasato.fragment.SongDetailVideoSubFragment;
import com.lorrenia.quasato.general.bean.SongBean;

import app.prompts.ChartPresenter;

import app.session.LoginAccount;

public class SongDetailPagerAdapter extends TabPagerAdapter {
    private int sourceType = 0;
    private int pageCount;
    private ChartPresenter chartPresenter = null;
    private String songId;
    private SongDetailVideoSubFragment videoFragment = null;

    public SongDetailPagerAdapter(FragmentManager fm, String songId, int sourceType, int flag) {
        super(fm, 1, flag);
        this.sourceType = sourceType;
        // Source type 1 drops the video tab. For any other type it is dropped when the account's
        // isInVisibleVideoTab is true, which leaves three pages and makes index 3 unreachable.
        if (sourceType == 1) {
            pageCount = 3;
        } else {
            pageCount = LoginAccount.getInstance().isInVisibleVideoTab() ? 3 : 4;
        }
        this.songId = songId;
    }

    public void updateSong(SongBean song) {
        if (chartPresenter != null) {
            chartPresenter.updateSong(song);
        }
        // The video page is told a related song exists when the song's record count is above zero.
        if (song != null && videoFragment != null) {
            videoFragment.setHasRelatedSong(song.recordCount > 0);
        }
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Tabs are mirrored in right-to-left layouts
        if (ResourceUtils.isRtl()) {
            // Example: with four pages, position 0 maps to 3 (video) and 3 maps to 0; with three
            // pages, 0 maps to 2.
            position = getCount() - 1 - position;
        }
        switch (position) {
            case 0: {
                SongDetailDailyChartsFragment fragment1 = SongDetailDailyChartsFragment.newInstance(songId, sourceType);
                fragment1.setPresenter(new ChartPresenter(songId, 0, fragment1));
                return fragment1;
            }
            case 1: {
                SongDetailHotChartsFragment fragment2 = SongDetailHotChartsFragment.newInstance(sourceType);
                fragment2.setPresenter(new ChartPresenter(songId, 1, fragment2));
                return fragment2;
            }
            case 2: {
                SongDetailCollabFragment fragment3 = SongDetailCollabFragment.newInstance(sourceType);
                // Only the duets presenter is kept, because updateSong forwards song data to it;
                // each call replaces the previous one.
                chartPresenter = new ChartPresenter(songId, 2, fragment3, sourceType);
                fragment3.setPresenter(chartPresenter);
                return fragment3;
            }
            case 3: {
                if (videoFragment == null) {
                    videoFragment = SongDetailVideoSubFragment.Companion.newInstance(songId);
                }
                return videoFragment;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same mirroring as getItem so each title lines up with its page.
        if (ResourceUtils.isRtl()) {
            position = getCount() - 1 - position;
        }
        switch (position) {
            case 0:
                return ResourceUtils.getString(R.string.sing_tab_Daily_recording);
            case 1:
                return ResourceUtils.getString(R.string.sing_tab_total_charts);
            case 2:
                return ResourceUtils.getString(R.string.sing_tab_duets_charts);
            case 3:
                return ResourceUtils.getString(R.string.song_detail_tab_video);
            default:
                return "";
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
        // rebuild them through getItem.
        return POSITION_NONE;
    }
}
