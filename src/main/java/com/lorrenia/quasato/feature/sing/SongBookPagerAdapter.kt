package com.lorrenia.quasato.feature.sing

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.sing.fragment.NewSingSubTweetPageFragment
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The song book's tabs: one song feed page a category, titled by its name; pages are made again
 * when the categories change. The book opens at its tab through [indexOfTabKey].
 */
class SongBookPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    subKey: String?,
    songIds: ArrayList<String>?,
    keepPages: Boolean,
) : FragmentStatePagerAdapter(fm, behavior) {

    private var categories: CopyOnWriteArrayList<TrendDefCategory>? = null
    private val pages = SparseArray<Fragment>()
    private var playSource: String? = null

    /** Where the pages say their songs are played from. */
    fun setPageConfig(source: String?) {
        playSource = source
    }

    fun setCategories(categories: CopyOnWriteArrayList<TrendDefCategory>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    fun getCategories(): CopyOnWriteArrayList<TrendDefCategory>? = categories

    /** The key of the category at [position], the tab a refresh event names. */
    fun getPage(position: Int): String? = categories?.getOrNull(position)?.key

    /** The position of the language tab, or -1 when there is none. */
    fun getLanguageTabPosition(): Int = categories?.indexOfFirst { it.isLanguageTab } ?: -1

    /** The position of the tab whose key is [key], or -1. */
    fun indexOfTabKey(key: String?): Int = if (key == null) -1 else categories?.indexOfFirst { it.key == key } ?: -1

    override fun getCount(): Int = categories?.size ?: 0

    override fun getItem(position: Int): Fragment =
        NewSingSubTweetPageFragment.newInstance().also { page ->
            page.selectDefCategory(categories, position)
            playSource?.let { page.setPlayDataSource(it) }
        }

    override fun getPageTitle(position: Int): CharSequence? =
        categories?.getOrNull(position)?.let { it.title ?: it.name }

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { pages.put(position, it as Fragment) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
