/*
 * Pager adapter for the family ranking tabs. Each position maps to a page key in pages and to a
 * FamilySubRankFragment built from that key and the family id, cached by position. The tab count
 * comes from titles, and assigning titles refreshes the pager. titles must not have more entries
 * than pages, or getItem indexes past the keys.
 */
package com.lorrenia.quasato.familylib.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.familylib.ui.FamilySubRankFragment
import kotlin.properties.Delegates

class AlmeLinPagerAdapter(fm: FragmentManager, private val familyId: String?, primaryIndex: Int = 0) : TabPagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, primaryIndex) {

    private val pages = arrayListOf<String>("family_ranking_contributor", "family_ranking_star", "family_ranking_gifter")

    private val fragments = mutableMapOf<Int, Fragment>()

    var titles by Delegates.observable<Array<String>?>(null) { _, _, _ ->
        notifyDataSetChanged()
    }

    fun getPage(position: Int): String {
        return pages[position]
    }

    override fun getCount(): Int {
        return titles?.size ?: 0
    }

    /**
     * A fragment built once for a position is returned again on later calls for that position.
     */
    override fun getItem(position: Int): Fragment {
        var fragment = fragments[position]
        if (fragment == null) {
            fragment = FamilySubRankFragment.newInstance(pages[position], familyId)
        }
        fragments[position] = fragment
        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.get(position)
    }
}
