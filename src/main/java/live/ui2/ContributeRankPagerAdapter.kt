/*
 * Serves a fixed two-page pager of contribution-rank fragments for one user, one page for the
 * 24-hour list and one for the total list. The constructor fills the title and fragment lists in
 * step, so page i always pairs titles[i] with fragments[i]. getItem hands out those prebuilt
 * fragments and records a weak reference to each in fragmentCache under its position.
 */
package live.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.util.collections.ParamMap
import com.lorrenia.livelib.rank.contribution.LiveContributeRankFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.onlinelib.R
import java.lang.ref.WeakReference

/**
 * 描述：直播间贡献榜 24小时总份 pagerAdapter
 */
class ContributeRankPagerAdapter(fm: FragmentManager, private val userId: String) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    companion object {
        const val SEND = "send"

        /**
         * 24H
         */
        const val TITLE_24H = "24"

        /**
         * 总榜
         */
        const val TITLE_TOTAL = "total"
    }

    private val titles: MutableList<String> = java.util.ArrayList()

    private val fragments: MutableList<Fragment> = arrayListOf()

    /**
     * The page count is fixed at two, matching the two entries setupTabs adds; getItem and
     * getPageTitle index the lists directly, so a larger value would throw
     * IndexOutOfBoundsException.
     */
    private var pageCount = 2

    /**
     * fragment 弱引用缓存
     */
    private val fragmentCache: ParamMap<Int, WeakReference<Fragment>> = ParamMap(pageCount)

    init {
        setupTabs()
    }

    private fun setupTabs() {
        titles.add(ResourceUtils.getString(R.string.I1))
        titles.add(ResourceUtils.getString(R.string.J1))
        // String.toLong throws NumberFormatException when userId is not a decimal number, so
        // construction fails for such ids.
        fragments.add(LiveContributeRankFragment.FACTORY.create(userId.toLong(),SEND, TITLE_24H))
        fragments.add(LiveContributeRankFragment.FACTORY.create(userId.toLong(),SEND, TITLE_TOTAL))
    }


    override fun getCount(): Int {
        return pageCount
    }

    /**
     * 获取对应页码的fragment
     */
    override fun getItem(position: Int): Fragment {
        val fragment = fragments[position]
        // 保存一份弱引用
        fragmentCache[position] = WeakReference(fragment)
        return fragment
    }

    /**
     * 获取对应页码的标题
     */
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }


}
