package trendtab

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.newsing.fragment.MainSingProFragment
import com.lorrenia.quasato.sing.fragment.NewSingFragment
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory

/**
 * The sing home's tabs: one page per category the tab config gives, titled by its name: the pro
 * tab (key "pro") is MainSingProFragment, every other tab the song book. The pages made are kept by
 * position ([fragments]) so the home can hand a page its arguments.
 */
class TrendTabPagerAdapter(fm: FragmentManager) :
    TabPagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var categories: List<TrendDefCategory> = emptyList()
        set(value) {
            field = value
            fragments.clear()
            notifyDataSetChanged()
        }

    /** The page made at each position; null where the pager has not made it yet. */
    val fragments = HashMap<Int, Fragment?>()

    /** The tab the pager opens on, set before the pager first lays out its pages. */
    fun selectIndex(index: Int) = setDefaultPosition(index)

    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Fragment =
        if (categories.getOrNull(position)?.key == PRO_TAB_KEY) MainSingProFragment.newInstance() else NewSingFragment.create()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments[position] = fragment
        return fragment
    }

    override fun getItemId(position: Int): Long =
        categories.getOrNull(position)?.let { (it.id ?: it.tabKey ?: it.name).hashCode().toLong() } ?: position.toLong()

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence? =
        categories.getOrNull(position)?.let { it.name ?: it.title }

    private companion object {
        const val PRO_TAB_KEY = "pro"
    }
}
