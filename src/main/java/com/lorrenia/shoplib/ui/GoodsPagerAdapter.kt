package com.lorrenia.shoplib.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.lorrenia.shoplib.data.ShopGoodsListBean
import com.lorrenia.shoplib.viewmodel.GoodsActionListener

/**
 * A shop tab's inner tabs (ShopBaseGoodsFragment's pager): one goods page (ShopGoodsDisplayFragment)
 * for each inner tab, titled with its name, telling its picks to the tab page. Only the page shown
 * is resumed, so only it reports its selection.
 */
class GoodsPagerAdapter(fm: FragmentManager, defTab: Int, private val tabId: String?) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var tabs: List<ShopGoodsListBean> = emptyList()
    private var listener: GoodsActionListener? = null

    fun setGoodsActionListener(listener: GoodsActionListener?) {
        this.listener = listener
    }

    fun setTabList(list: List<ShopGoodsListBean>?) {
        tabs = list.orEmpty()
        notifyDataSetChanged()
    }

    fun getTabList(): List<ShopGoodsListBean> = tabs

    /** The position of the inner tab of [type], or null without one. */
    fun indexOfTab(type: String?): Int? = tabs.indexOfFirst { it.type == type }.takeIf { it >= 0 }

    override fun getCount(): Int = tabs.size

    /** The goods pages are made with the outer tab's id as their source. */
    override fun getItem(position: Int): Fragment = ShopGoodsDisplayFragment.newInstance(tabs[position], tabId)

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        super.instantiateItem(container, position).also { (it as? ShopGoodsDisplayFragment)?.presenter = listener }

    override fun getPageTitle(position: Int): CharSequence? = tabs.getOrNull(position)?.name

    // The goods lists change with each answer: pages are made again for the new list.
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
