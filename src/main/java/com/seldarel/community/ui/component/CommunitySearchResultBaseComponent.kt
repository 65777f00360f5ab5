/*
 * Serves as the base for search-result list items, wiring item clicks and a one-time exposure
 * report to a CommunitySearchResultListener. getViewHolder wraps the subclass's createViewHolder
 * and adds a click handler that reads the model onBindData stored as a view tag, so a click
 * reaches the listener only after the holder has been bound. onViewVisible uses the isShow flag on
 * the model's info as shared state, so each info is reported as exposed at most once.
 */
package com.seldarel.community.ui.component

import android.view.View
import android.view.ViewGroup
import com.seldarel.community.bean.CommunitySearchInfo
import com.seldarel.community.ui.viewholder.CommunitySearchResultViewHolder
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.core.toolkit.ClickThrottle as ClickDebouncer
import xk.CommunitySearchModel

abstract class CommunitySearchResultBaseComponent<VH : CommunitySearchResultViewHolder, VM : CommunitySearchModel>(
    var listener: CommunitySearchResultListener
) : TraceLegoComponent<VH, VM>() {

    override fun getViewHolder(parent: ViewGroup): VH = createViewHolder(parent).apply {
        itemView.setOnClickListener {
            // A click that isFastClick flags is dropped without notifying the listener.
            if (ClickDebouncer.isFastClick()) return@setOnClickListener
            val model = it.getTagModelByKey(R.id.tag_model)
            // The tag is null when the holder has not been bound yet, and then the click does
            // nothing.
            model?.let {
                listener.onItemClick(it.info())
            }
        }
    }

    abstract fun createViewHolder(parent: ViewGroup): VH

    override fun onBindData(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.tag_model, model)
        holder.bind(model)
    }

    override fun onViewVisible(holder: VH, model: VM) {
        // Once isShow is set, later visibility callbacks for the same info return here, even after
        // the view is recycled.
        if (model.info().isShow) return
        // Report the exposure only once, when the item lies within the visible area
        val location = intArrayOf(0, 0)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val y = location[1]
        // The item counts as exposed when its window top is above the screen height or its bottom
        // is above the content height; for example, y = 1500 with a screen height of 2000 passes
        // the first test.
        if (y < ScreenUtils2.getScreenHeight() || (y + height) < ScreenUtils2.getContentHeight()) {
            model.info().isShow = true
            listener.onItemExposed(model.info())
        }
    }

    // Reads the model that onBindData stored as a tag on the view
    @Suppress("UNCHECKED_CAST")
    private fun View.getTagModelByKey(key: Int): VM? = getTag(key) as VM?

    interface CommunitySearchResultListener {
        fun onItemClick(item: CommunitySearchInfo)
        fun onItemExposed(item: CommunitySearchInfo)
    }

}
