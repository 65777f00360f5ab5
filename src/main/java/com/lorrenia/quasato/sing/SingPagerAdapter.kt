package com.lorrenia.quasato.sing

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.sing.bean.OldSingBanner
import com.lorrenia.quasato.sing.fragment.NewSingSubTweetPageFragment
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import java.util.concurrent.CopyOnWriteArrayList

/** The library page's tabs: one feed page a category, titled by the category's name. */
class SingPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var categories: CopyOnWriteArrayList<TrendDefCategory>? = null
    private val pages = SparseArray<Fragment>()
    private var banner: OldSingBanner? = null
    private var show = false

    fun setBanner(banner: OldSingBanner?) {
        this.banner = banner
    }

    fun setShow(show: Boolean) {
        this.show = show
    }

    fun setCategories(categories: CopyOnWriteArrayList<TrendDefCategory>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    fun getCategories(): CopyOnWriteArrayList<TrendDefCategory>? = categories

    /** The key of the category at [position] (the tab a page's refresh event names), or null. */
    fun getTabId(position: Int): String? = categories?.getOrNull(position)?.key

    /** The position of the language tab, or -1 when there is none. */
    fun getLanguageTabIndex(): Int = categories?.indexOfFirst { it.isLanguageTab } ?: -1

    /** The page shown at [position], once the pager has made it. */
    fun getFragment(position: Int): Fragment? = pages.get(position)

    override fun getCount(): Int = categories?.size ?: 0

    override fun getItem(position: Int): Fragment =
        NewSingSubTweetPageFragment.newInstance().also { it.selectDefCategory(categories, position) }

    override fun getPageTitle(position: Int): CharSequence? =
        categories?.getOrNull(position)?.let { it.title ?: it.name }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages.put(position, it as Fragment) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    /** Pages are made again when the categories change, so each shows its new category. */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
