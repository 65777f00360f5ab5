package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongTab
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatSongListFragment

/** The heartbeat chorus standby page's song tabs: one song list a tab (its list's URL and category), in room [roomId]. */
class SongTabPagerAdapter(fm: FragmentManager, private val roomId: Long) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var tabs: List<HeartbeatChorusSongTab>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = tabs?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? = tabs?.getOrNull(position)?.tabName

    override fun getItem(position: Int): Fragment {
        val tab = tabs?.getOrNull(position)
        return HeartbeatSongListFragment.newInstance(tab?.apiUrl.orEmpty(), tab?.category.orEmpty(), roomId)
    }
}
