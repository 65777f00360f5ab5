/*
 * Gives the add-songs screen's ViewPager one PlayListAddSongSubFragment per entry in types, each
 * passed the screen's page and source names, and titles each tab from string resources.
 */
package playlistpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.melodi.android.melodi.R

/**
 * The add-songs screen's pages: the recordings recommended for the playlist, the friends' and
 * followees' recordings, and the user's own covers.
 */
class PlayListAddSongPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val pageName: String,
    private val sourceName: String
) : FragmentPagerAdapter(fm, behavior) {

    /**
     * Sets the tab order: position 0 is recommend, 1 is friend, 2 is mine. getItem and
     * getPageTitle both index into this array, so reordering it moves each fragment together with
     * its title.
     */
    private val types = intArrayOf(
        PlayListAddSongSubFragment.TYPE_RECOMMEND,
        PlayListAddSongSubFragment.TYPE_FRIEND,
        PlayListAddSongSubFragment.TYPE_MINE
    )

    override fun getCount(): Int = types.size

    override fun getItem(position: Int): Fragment =
        PlayListAddSongSubFragment.newInstance(types[position], pageName, sourceName)

    /**
     * Any type that is neither recommend nor friend gets the mine title.
     */
    override fun getPageTitle(position: Int): CharSequence = ResourceUtils.getString(
        when (types[position]) {
            PlayListAddSongSubFragment.TYPE_RECOMMEND -> R.string.playlist_add_song_tab_recommend
            PlayListAddSongSubFragment.TYPE_FRIEND -> R.string.playlist_add_song_tab_friend
            else -> R.string.playlist_add_song_tab_mine
        }
    )
}
