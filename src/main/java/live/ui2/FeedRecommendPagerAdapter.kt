/*
 * Maps a replaceable list of recommendation tabs to pages, choosing a follow or history fragment
 * for each tab and caching the created fragment by position. setTabs swaps the list and notifies
 * the pager. Because getItemPosition always answers POSITION_NONE, that notification makes the
 * pager drop every page and rebuild it from the new list.
 */
package live.ui2

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.livelib.bean.LiveFeedRecommendTabInfo
import com.lorrenia.livelib.room.fragment.FeedRecommendFollowFragment
import com.lorrenia.livelib.room.fragment.FeedRecommendHistoryFragment
import com.lorrenia.quasato.core.mvp.base.BaseFragment
import com.lorrenia.quasato.core.view.TabPagerAdapter
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 关注和历史推荐列表 pagerAdapter
 */
class FeedRecommendPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * This stays null until setTabs is called; a null list yields zero pages and empty titles.
     */
    private var tabs: CopyOnWriteArrayList<LiveFeedRecommendTabInfo>? = null

    private val fragmentCache: WeakHashMap<Int, BaseFragment> = WeakHashMap()

    fun setTabs(value: CopyOnWriteArrayList<LiveFeedRecommendTabInfo>?) {
        tabs = value
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return tabs?.size ?: 0
    }

    override fun getItem(position: Int): Fragment {
        val tab = tabs?.get(position)
        // A tab that is neither follow nor history, or a null tab, falls through to the follow
        // fragment.
        val fragment = when {
            tab?.isFollow() == true -> {
                FeedRecommendFollowFragment.newInstance(tab)
            }
            tab?.isHistory() == true -> {
                FeedRecommendHistoryFragment.newInstance(tab)
            }
            else -> {
                //默认
                FeedRecommendFollowFragment.newInstance(tab)
            }
        }
        fragmentCache[position] = fragment
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabs?.get(position)?.getTabName() ?: ""
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return super.instantiateItem(container, position)
    }

    /**
     * Treating every item as gone means each notifyDataSetChanged recreates all pages rather than
     * keeping the existing fragments.
     */
    override fun getItemPosition(item: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
