package com.lorrenia.shoplib.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.shoplib.data.ShopTab

/**
 * The shop home's outer tabs: the hot recommendations page for `hot_recommend`, the sound goods
 * page (its previews' player pauses with it) for a tab whose id names songs, and a goods page for
 * every other tab, each made with its tab. Only the page shown is resumed. [startIndex] is the
 * tab the home opens on (it selects it itself once the tabs are set).
 */
class ShopTabPagerAdapter(fm: FragmentManager, startIndex: Int) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var tabs: List<ShopTab> = emptyList()
        private set

    fun setTabs(list: List<ShopTab>?) {
        tabs = list.orEmpty()
        notifyDataSetChanged()
    }

    fun tabIdAt(position: Int): String? = tabs.getOrNull(position)?.tabId

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        val tab = tabs[position]
        return when {
            tab.tabId == "hot_recommend" -> ShopHotGoodsFragment.newInstance(tab)
            tab.tabId?.contains("song") == true -> ShopOratorioGoodsFragment.newInstance(tab)
            else -> ShopGoodsFragment.newInstance(tab)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? = tabs.getOrNull(position)?.tabName
}
