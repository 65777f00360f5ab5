package fx

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.lorrenia.quasato.shared.beauty.fragment.FilterListFragment

/** The filter panel's tabs: one filter list page a tab, titled by its tab's name; only the page shown is resumed. */
class FilterPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<FilterListFragment>()

    fun setFragments(list: List<FilterListFragment>) {
        fragments.clear()
        fragments.addAll(list)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount() = fragments.size

    /** Pages handed in by [setFragments] replace the old ones. */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE

    override fun getPageTitle(position: Int): CharSequence = fragments[position].filterName
}
