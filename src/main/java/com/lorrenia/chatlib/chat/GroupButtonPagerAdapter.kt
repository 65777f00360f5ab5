/*
 * Pager of group-button pages, where each page is a list of GroupButton shown in its own
 * RecyclerView. Every page gets a fresh LegoAdapter with a GroupButtonDelegate and that page's
 * list. setPageLists replaces all pages, and because every item reports POSITION_NONE, the pager
 * rebuilds each page after a change.
 */
package com.lorrenia.chatlib.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.quavarex.lego.LegoAdapter
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.chatinterfacelib.bean.GroupButton
import groupbutton.GroupButtonDelegate
import chat.menu.ChatTextListener
import java.lang.ref.WeakReference

class GroupButtonPagerAdapter(
    private val interaction: ChatTextListener
) : PagerAdapter() {

    /**
     * Holds only the adapter of the page bound last; each new page overwrites it.
     */
    private var adapter: LegoAdapter? = null
    /**
     * Page views are kept by position through weak references; if one has been cleared,
     * destroyItem removes nothing.
     */
    private val viewCache = hashMapOf<Int, WeakReference<View>>()
    private val pageLists = arrayListOf<List<GroupButton>>()

    private fun bindPageAdapter(view: RecyclerView, position: Int) {
        adapter = LegoAdapter()
        val delegate = GroupButtonDelegate(interaction)
        adapter?.B(delegate)
        view.adapter = adapter
        adapter?.u(pageLists[position])
    }

    /**
     * The page object is the inflated view returned by instantiateItem.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = pageLists.size

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.C1, null)  // view item
        val recycleView = view.findViewById<RecyclerView>(R.id.F6)
        bindPageAdapter(recycleView, position)

        container.addView(view)
        viewCache[position] = WeakReference(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        viewCache[position]?.get()?.let { container.removeView(it) }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged.
        return POSITION_NONE
    }

    /**
     * Copies the outer list so later changes to the caller's list do not alter the pages; the
     * inner lists are shared, not copied.
     */
    fun setPageLists(pageLists: List<List<GroupButton>>) {
        this.pageLists.clear()
        this.pageLists.addAll(pageLists)
        notifyDataSetChanged()
    }
}
