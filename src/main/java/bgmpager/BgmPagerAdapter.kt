package bgmpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bgmtab.BgmInteractionListener
import com.lorrenia.baserecord.model.BelvoVelTabBean
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.quasato.lorrenia.capturelib.talrivia.ui.BgmSongNominateFragment

/**
 * The story's music dialog's tabs (the server's music tabs), each a music list page
 * ([BgmSongNominateFragment]) at the tab's link; the pages made so far, which the dialog pauses.
 */
class BgmPagerAdapter(
    fm: FragmentManager,
    firstIndex: Int,
    private val listener: BgmInteractionListener?
) : TabPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT, firstIndex) {

    private var tabs: List<BelvoVelTabBean> = emptyList()
    private val fragments = mutableListOf<BgmSongNominateFragment>()

    fun setTabs(tabs: List<BelvoVelTabBean>) {
        this.tabs = tabs
        notifyDataSetChanged()
    }

    fun getFragments(): List<BgmSongNominateFragment> = fragments

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment =
        BgmSongNominateFragment.newInstance(tabs[position].url, tabs[position].key, listener).also { fragments.add(it) }

    override fun getPageTitle(position: Int): CharSequence? = tabs[position].name
}
