/*
 * Runs the billboard's rank pages from a fixed copy of the categories, with one fragment per
 * category whose class depends on its key. The fragments that are currently made are kept by
 * position in pages, and currentPosition follows the page the pager shows. getItemPosition returns
 * POSITION_NONE, so reloadTabs makes the pager drop and build every page again.
 */
package pager

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardAreaFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardEventFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardNewerFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardPopularFragment
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendBillboardRichFragment
import com.lorrenia.quasato.trend.tabchannel.TrendDefCategory

/**
 * The billboard's rank pages, one per category the server defines (area, activity, new, rich,
 * trending); each page loads its category's url.
 */
class TrendBillboardPagerAdapter(
    fm: FragmentManager,
    private var currentPosition: Int,
    categories: List<TrendDefCategory>?,
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A copy made at construction: later changes to the caller's list do not reach the pager, and
     * reloadTabs starts again from this copy.
     */
    private val original: List<TrendDefCategory> = ArrayList(categories.orEmpty())
    private var categories: List<TrendDefCategory> = original
    private val pages = HashMap<Int, Fragment>()

    fun getCategories(): List<TrendDefCategory>? = categories

    /**
     * -1 when no category has this key.
     */
    fun indexOfKey(key: String?): Int = categories.indexOfFirst { it.key == key }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    /** The selected page's index, when it names a category. */
    fun getCurrentIndex(): Int? = currentPosition.takeIf { it in categories.indices }

    /**
     * Null for a position whose page is not made at the moment.
     */
    fun getFragmentAt(position: Int): Fragment? = pages[position]

    /** Builds the pages again from the categories. */
    fun reloadTabs() {
        categories = ArrayList(original)
        // Safe to empty here, since every page is destroyed and made again after
        // notifyDataSetChanged.
        pages.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = categories.size

    override fun getPageTitle(position: Int): CharSequence? = categories.getOrNull(position)?.name

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun getItem(position: Int): Fragment {
        val category = categories[position]
        val url = category.url.orEmpty()
        val key = category.key.orEmpty()
        // The first matching substring wins and the match is case-sensitive: a key "NewArea" gets
        // the area page, and a key with none of the words gets the popular page.
        return when {
            key.contains("Area") -> TrendBillboardAreaFragment().apply {
                // The area page gets its url as the "firstUrl" argument, not through a newInstance
                // call.
                arguments = Bundle().apply { putString("firstUrl", url) }
            }
            key.contains("Activity") -> TrendBillboardEventFragment.newInstance(url)
            key.contains("New") -> TrendBillboardNewerFragment.newInstance(url)
            key.contains("Rich") -> TrendBillboardRichFragment.newInstance(url)
            else -> TrendBillboardPopularFragment.newInstance(url)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Records the fragment the base class returns, which may be one it already had, so
        // getFragmentAt finds it.
        pages[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // Keeps currentPosition on the page being shown, so getCurrentIndex follows swipes as well
        // as setCurrentPosition.
        currentPosition = position
        super.setPrimaryItem(container, position, item)
    }
}
