package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.lorrenia.ktvlib.square.PartySquareFeedFragment
import com.lorrenia.quasato.ktvinterfacelib.bean.HomePartyTabBean

/**
 * The party square's tabs: one room feed per tab of the server's tab config. [defaultIndex] is the
 * tab first shown, [parentTab] the home tab the square is under; an embedded square sits inside
 * another page's pager.
 */
class HomePartyTabPagerAdapter(
    fm: FragmentManager,
    val defaultIndex: Int,
    val parentTab: String,
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var tabs: List<HomePartyTabBean>? = null
        private set

    var isEmbedded: Boolean = false
        private set

    fun setEmbedded(embedded: Boolean) {
        isEmbedded = embedded
    }

    fun setTabs(tabs: List<HomePartyTabBean>?) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    override fun getCount(): Int = tabs?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? = tabs?.getOrNull(position)?.name

    override fun getItem(position: Int): Fragment = PartySquareFeedFragment.newInstance(tabs?.getOrNull(position)?.key)

    /** A tab keeps its page by its key, so reloaded configs keep the pages of the same tabs. */
    override fun getItemId(position: Int): Long = (tabs?.getOrNull(position)?.key ?: "").hashCode().toLong()
}
