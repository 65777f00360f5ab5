/*
 * Pages the message screen's three tabs, building a new fragment on each getItem call and keeping
 * the last one made for each position in a weak map. Titles come from string resources and are
 * reloaded by refreshTitles. Because getItemPosition always answers POSITION_NONE, the notify in
 * refreshTitles makes the ViewPager drop and rebuild every page. getPageIndex and hasPage map the
 * string keys to tab positions for callers.
 */
package app.message.action

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.message.fragment.MessageFragment
import com.lorrenia.quasato.message.fragment.MessageNoticeFragment
import com.lorrenia.quasato.message.fragment.MessageTabFollowFragment
import java.util.WeakHashMap

/**
 * 消息 TAB ViewPager 分部门
 *
 * @see Fragment
 */
class MessageTabPagerAdapter(private val fm: FragmentManager, primaryIndex: Int) : TabPagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, primaryIndex) {

    private var titles = loadTitles()

    /**
     * "message" maps to position 1, the MessageFragment tab, and "message_notice" maps to 2; the
     * tab at 0 has no key.
     */
    private val pageIndexes = mapOf("message" to 1, "message_notice" to 2)
    /**
     * getFragment returns the fragment last created for a position, or null if getItem has not run
     * for it or the entry has been removed from the weak map.
     */
    private val fragments = WeakHashMap<Int, Fragment>()

    private fun loadTitles() = arrayListOf(
        ResourceUtils.getString(R.string.message_tab_following),
        ResourceUtils.getString(R.string.notification_chat_title),
        ResourceUtils.getString(R.string.notification_notice_title)
    )

    override fun getCount(): Int {
        return titles.size
    }

    fun getFragment(posKey: Int) = fragments[posKey]

    fun getPageIndex(pageKey: String): Int? = pageIndexes[pageKey]

    override fun getItem(position: Int): Fragment {
        // Position 1 and any position outside 0..2 yield a MessageFragment.
        return when (position) {
            0 -> MessageTabFollowFragment.newInstance(null)
            2 -> MessageNoticeFragment()
            else -> MessageFragment()
        }.also {
            fragments[position] = it
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            else -> titles[position]
        }
    }

    fun hasPage(pageKey: String): Boolean {
        return pageIndexes.containsKey(pageKey)
    }

    /**
     * The titles are read again from resources, for example after the locale changes, and the
     * notify then rebuilds all three pages.
     */
    fun refreshTitles() {
        titles = loadTitles()
        notifyDataSetChanged()
    }

    companion object
}
