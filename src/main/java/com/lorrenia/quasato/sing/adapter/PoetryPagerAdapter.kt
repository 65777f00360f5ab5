/*
 * Supplies a fixed two-tab pager: the "poems" key shows PoetryListFragment and the "recordings"
 * key shows PoetryTrendFragment, with tab titles taken from string resources. pageKeys and
 * pageTitleResIds are parallel arrays indexed by position, so they must keep the same length and
 * order. The tab count follows the title array.
 */
package com.lorrenia.quasato.sing.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.view.TabPagerAdapter
import com.lorrenia.quasato.feature.sing.PoetryListFragment
import com.lorrenia.quasato.feature.sing.PoetryTrendFragment

internal class PoetryPagerAdapter(fm: FragmentManager) : TabPagerAdapter(fm) {
    private val pageTitleResIds =
        arrayOf(R.string.poetry_poems, R.string.poetry_covers)
    private val pageKeys = arrayOf("poems", "recordings")

    /**
     * A position outside 0–1 throws ArrayIndexOutOfBoundsException.
     */
    fun getPageKey(position: Int): String {
        return pageKeys[position]
    }

    override fun getCount(): Int {
        return pageTitleResIds.size
    }

    override fun getItem(position: Int): Fragment {
        // A new fragment is created on each call, and any key other than "poems" falls through to
        // PoetryTrendFragment.
        return when (pageKeys[position]) {
            "poems" -> PoetryListFragment()
            else -> PoetryTrendFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ResourceUtils.getString(pageTitleResIds[position])
    }
}
