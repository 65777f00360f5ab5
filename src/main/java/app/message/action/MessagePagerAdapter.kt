/*
 * Pages two message tabs, fans and likes, and passes each fragment the play data source given at
 * construction, with only the current fragment resumed. getCount reports exactly two, and any
 * position other than 0 or 1 falls back to the fans fragment and title.
 */
package app.message.action

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.message.fragment.MessageFansFragment
import com.lorrenia.quasato.message.fragment.MessageLikesFragment

class MessagePagerAdapter(manager: FragmentManager, primaryIndex: Int, private val playDataSource: String?)
    : TabPagerAdapter(manager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, primaryIndex) {

    /**
     * setPageSource runs on whichever fragment the when picks, so both pages receive
     * playDataSource, even when it is null.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MessageFansFragment.newInstance(null, null)
            1 -> MessageLikesFragment.newInstance(null, null)
            else -> MessageFansFragment.newInstance(null, null)
        }.apply { setPageSource(playDataSource) }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> ResourceUtils.getString(R.string.message_tab_fans)
            1 -> ResourceUtils.getString(R.string.message_tab_likes)
            else -> ResourceUtils.getString(R.string.message_tab_fans)
        }
    }

    /**
     * Ids equal positions, 0 for fans and 1 for likes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return 2
    }

    companion object
}
