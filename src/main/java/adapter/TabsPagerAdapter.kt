package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.feature.party.fragment.HomePartySocialTypeFragment
import com.lorrenia.quasato.ktv.bean.square.PartySquareContactMoreTabsBean

/** The party square contacts' pages: one social type's list a tab, named by the tab; selectedIndex is the tab opened first. */
class TabsPagerAdapter(
    fm: FragmentManager,
    val selectedIndex: Int,
    private val tabs: List<PartySquareContactMoreTabsBean.MoreTab>?
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = tabs?.size ?: 0

    override fun getItem(position: Int): Fragment =
        HomePartySocialTypeFragment.newInstance(tabs?.get(position)?.tabIndex ?: "history", position.toString())

    override fun getPageTitle(position: Int): CharSequence? = tabs?.get(position)?.tabName
}
