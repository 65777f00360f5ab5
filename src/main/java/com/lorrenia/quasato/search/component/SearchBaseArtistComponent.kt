/*
 * Base class for search artist list components. Subclasses supply only createViewHolder; this
 * class adds click handling and binding. Clicks and first impressions are sent to an optional
 * ArtistListener. The model is stored as a view tag under R.id.J1 on each bind so that the click
 * listener, attached once, resolves the current artist.
 */
package com.lorrenia.quasato.search.component

import android.view.View
import android.view.ViewGroup

import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.search.model.SearchBaseArtistModel
import com.lorrenia.quasato.search.viewholder.SearchArtistViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent

abstract class SearchBaseArtistComponent<VH : SearchArtistViewHolder, VM : SearchBaseArtistModel>(
    val listener: ArtistListener?,
    var keyWord: String?
) : TraceLegoComponent<VH, VM>() {

    /**
     * Wraps the subclass holder so that every artist row gets the same click behaviour; with a
     * null listener, clicks do nothing.
     */
    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createViewHolder(parent)
        holder.itemView.setOnClickListener {
            getTagModelByKey(it, R.id.J1)?.also { model ->
                model.value.let {
                    listener?.onItemClick(it)
                }
            }
        }
        return holder
    }

    abstract fun createViewHolder(parent: ViewGroup): VH

    private fun getTagModelByKey(view: View, key: Int): VM? {
        val model = view.getTag(key)
        return if (model == null) {
            null
        } else model as VM
    }

    override fun onBindData(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.J1, model)
        holder.bind(model, keyWord)
    }

    override fun onViewVisible(holder: VH, model: VM) {
        // The shown flag is on the SearchArtist value, so it persists across rebinds of the same
        // artist.
        if (model.value.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // Same on-screen test as the topic rows: a row is skipped only if its top is at or below
        // screen height and its bottom reaches content height.
        if (location[1] >= ScreenUtils2.getScreenHeight()
            && location[1] + height >= ScreenUtils2.getContentHeight()
        ) {
            return
        }
        model.value.isShow = true
        listener?.onItemShow(model.value)
    }

    interface ArtistListener {
        fun onItemClick(item: SearchArtist)
        fun onItemShow(item: SearchArtist)
    }

}
