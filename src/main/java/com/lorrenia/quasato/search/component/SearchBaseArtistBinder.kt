/*
 * Binds artist search results and reports clicks and exposures to analytics and an optional
 * listener. Subclasses provide only the view holder through createItemViewHolder.
 * onCreateViewHolder attaches the click handler, and onBindViewHolder tags itemView with the
 * model, which the handler reads back later. Exposure is logged at most once per artist object,
 * because it sets the artist's isShow flag before logging.
 */
package com.lorrenia.quasato.search.component

import adapter.AdapterDelegate
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.bean.SearchArtist
import com.lorrenia.quasato.search.model.SearchBaseArtistModel
import com.lorrenia.quasato.search.viewholder.SearchArtistViewHolder
import report.SearchReportConstants
import tracking.AnalyticsTracker

abstract class SearchBaseArtistBinder<VH : SearchArtistViewHolder, VM : SearchBaseArtistModel>(private val listener: ArtistListener?, private val keyWord: String?) :
    AdapterDelegate<VH, VM>() {


    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = createItemViewHolder(parent)
        // The listener is attached once per holder and finds its row through the tag set in
        // onBindViewHolder.
        holder.itemView.setOnClickListener { handleClick(it) }
        return holder
    }

    abstract fun createItemViewHolder(parent: ViewGroup): VH

    private fun handleClick(view: View) {
        getModelFromView(view, R.id.key_model)?.run {
            val artist = this.value
            // When keyWord is null, Kotlin string concatenation makes search_key start with
            // "null_" and stores a null keyword value.
            val map = MapUtils.build(
                "user_id", artist.userID,
                "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                "recommend", 0,
                "tab", "all",
                "index", artist.logIndex
            )
            // openWithParams gets the map before the LogBypassBean entries are added to that same
            // map.
            SearchActivity.openWithParams(map)
            val logBypassBean = LogBypassBean(artist.rInfo, "search_result", artist.logIndex.toString())
            logBypassBean.addToMap(map as MutableMap<String, Any?>)
            // logClick receives the same map instance, after addToMap has been called on it.
            AnalyticsTracker.getSession().logClick("search_result", "search_item_artist", null, map)
            // The listener is notified last, so a null listener still leaves the click logged.
            listener?.onArtistClick(artist)
        }
    }

    private fun getModelFromView(view: View, key: Int): VM? {
        val tag = view.getTag(key) ?: return null
        // Because of type erasure this cast to VM is unchecked, so a wrong tag type fails later,
        // where the value is used as VM.
        return tag as VM
    }


    override fun onBindViewHolder(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.key_model, model)
        holder.bind(model, keyWord)
    }

    override fun onExposed(holder: VH, model: VM) {
        // An artist already marked as shown is skipped, even if a different holder displays it.
        if (model.value.isShow) {
            return
        }
        val location = IntArray(2)
        holder!!.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val top = location[1]
        // log the exposure only once the item is inside the visible area
        if (top < ScreenUtils2.getVisibleTop() || top + height < ScreenUtils2.getVisibleBottom()) {
            // The flag is set before logging, so a later onExposed call returns early for this
            // artist.
            model.value.isShow = true
            val artist = model.value
            val map = MapUtils.build(
                "user_id", artist.userID,
                "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                "recommend", 0,
                "tab", "all",
                "index", artist.logIndex
            )
            SearchActivity.openWithParams(map)
            val logBypassBean = LogBypassBean(artist.rInfo, "search_result", artist.logIndex.toString())
            logBypassBean.addToMap(map as MutableMap<String, Any?>)
            AnalyticsTracker.getSession().logExposure("search_result", "artist_show", null, map)
            listener?.onArtistShow(model.value)
        }
    }

    interface ArtistListener {
        fun onArtistClick(artist: SearchArtist)
        fun onArtistShow(artist: SearchArtist)
    }

}
