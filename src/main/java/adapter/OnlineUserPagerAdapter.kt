/*
 * Builds the room's online user pages from a tab list set after construction. Every page gets the
 * same extra and listener, and only the tab's type decides which fragment is made.
 */
package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import callback.RoomInfoActions
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserTab
import com.lorrenia.ktvlib.feature.onlineuser.fragment.KtvOnlineUserListFragment
import com.lorrenia.ktvlib.onlineuser.fragment.NewUserListFragment

/**
 * The room's online user list's pages, one a tab, titled by the tab's name. The online users' tab is
 * [KtvOnlineUserListFragment], the new users' tab [NewUserListFragment].
 */
class OnlineUserPagerAdapter(
    fm: FragmentManager,
    private val extra: KtvOnlineUserListExtra,
    private val listener: RoomInfoActions?,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private var tabs: List<KtvOnlineUserTab> = emptyList()

    /**
     * Replacing the list and notifying makes the pager count again. getItemPosition is not
     * overridden, so the pager treats pages that already exist as unchanged after this notify.
     */
    fun setTabs(list: List<KtvOnlineUserTab>) {
        tabs = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs.size

    /**
     * Any tab whose tab value is not TAB_NEW, including an unknown one, gets the online list.
     * position must be below getCount, or tabs[position] throws.
     */
    override fun getItem(position: Int): Fragment =
        if (tabs[position].tab == KtvOnlineUserTab.TAB_NEW) NewUserListFragment.newInstance(extra, listener)
        else KtvOnlineUserListFragment.newInstance(extra, listener)

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].name
}
