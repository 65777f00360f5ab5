/*
 * Turns community search results into list rows and reports two things about each result to a
 * CommunityListener: clicks and first appearance on screen. A subclass supplies the view holder
 * through createViewHolder. onBindData stores the row's model as a tag on the item view, and the
 * click handler reads that tag back later. onViewVisible uses the bean's isShow flag so that each
 * bean is reported only once.
 */
package com.lorrenia.quasato.search.component

import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchCommunityBean
import com.lorrenia.quasato.search.model.SearchBaseCommunityModel
import com.lorrenia.quasato.search.viewholder.SearchCommunityViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.core.toolkit.ClickThrottle

abstract class SearchBaseCommunityComponent<VH : SearchCommunityViewHolder, VM : SearchBaseCommunityModel>(var listener: CommunityListener, val searchSource: String) : TraceLegoComponent<VH, VM>() {

    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createViewHolder(parent)
        // The model is looked up from the tag when the click happens, not captured here. A
        // recycled holder therefore reports whatever item it currently shows. If the tag is still
        // empty because no bind has run yet, the click does nothing.
        holder.itemView.setOnClickListener {
            // Throttled taps are dropped, so rapid repeats never reach onItemClick.
            if (ClickThrottle.isFastClick()) {
                return@setOnClickListener
            }
            getTagModelByKey(it, R.id.tag_search_model)?.let {
                it.value.let {
                    listener.onItemClick(it)
                }
            }
        }
        return holder
    }

    abstract fun createViewHolder(parent: ViewGroup): VH

    override fun onViewVisible(holder: VH, model: VM) {
        // isShow lives on the bean, so once it is set, rebinding the same bean never reports it
        // again.
        if (model.value.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val itemHeight = holder.itemView.height

        // Example: with a screen top of 100, an item whose window y is 80 passes the first test.
        // Either test alone is enough to mark the item shown.
        if (location[1] < ScreenUtils.getScreenTop() || location[1] + itemHeight < ScreenUtils.getScreenBottom()) {
            model.value.isShow = true
            model.value.let {
                listener.onItemVisible(it)
            }
        }
    }

    override fun onBindData(holder: VH, model: VM) {
        // The tag has to be set before any click, because the listener installed in getViewHolder
        // finds its model only through this tag.
        holder.itemView.setTag(R.id.tag_search_model, model)
        holder.bind(model)
    }


    @Suppress("UNCHECKED_CAST")
    private fun getTagModelByKey(view: View, key: Int): VM? {
        return view.getTag(key) as VM?
    }

    interface CommunityListener {
        fun onItemClick(item: SearchCommunityBean)
        fun onItemVisible(item: SearchCommunityBean)

    }
}
