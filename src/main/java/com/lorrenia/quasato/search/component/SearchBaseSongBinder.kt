/*
 * Binds song search results with two tap targets, the whole row and the sing button, and logs row
 * clicks, sing clicks and exposures. onCreateViewHolder wires both targets once per holder.
 * onBindViewHolder tags both views with the model, because each target reads its own tag. Both
 * click paths call LogSession.flush before they notify the listener. Exposure is logged at most
 * once per song object through its isShow flag.
 */
package com.lorrenia.quasato.search.component

import adapter.AdapterDelegate
import android.view.View
import android.view.ViewGroup
import click.ClickThrottle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.bean.SearchSong
import com.lorrenia.quasato.search.model.SearchBaseSongModel
import com.lorrenia.quasato.search.viewholder.BestSongViewHolder
import report.SearchReportConstants
import tracking.AnalyticsTracker
import tracking.LogSession

/**
 * The listener is required, unlike in the artist and room binders. searchType is only forwarded to
 * the view holder's bind.
 */
abstract class SearchBaseSongBinder<VH : BestSongViewHolder, VM : SearchBaseSongModel>(
    val listener: SongListener,
    val keyWord: String?,
    private val searchType: Int,
    private val searchSource: String
) : AdapterDelegate<VH, VM>() {


    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = createItemViewHolder(parent)
        holder.itemView.setOnClickListener { handleClick(it) }
        holder.singButton.setListener(object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                // The model comes from the view passed to onClick, which only works because
                // onBindViewHolder also tags singButton.
                getModelFromView(view, R.id.key_model)?.run {
                    val song = this.value
                    val map = MapUtils.build(
                        "song_id", song.id,
                        "keyword", keyWord,
                        "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                        "recommend", 0,
                        "tab", "all",
                        "index", song.index
                    )
                    SearchActivity.openWithParams(map)
                    val logBypassBean = LogBypassBean(song.rInfo, "search_result", song.index.toString())
                    // Sing clicks are not throttled and are always logged, whatever from_scene
                    // holds.
                    logBypassBean.addToMap(map)
                    AnalyticsTracker.getSession().logClick(
                        "search_result",
                        "search_item_song_sing",
                        null,
                        map
                    )
                    // The flush runs before onSongSing, so the click entry is pushed before the
                    // listener acts on it.
                    LogSession.flush()
                    listener.onSongSing(song)
                }
            }

        })
        return holder
    }

    abstract fun createItemViewHolder(parent: ViewGroup): VH

    private fun handleClick(view: View) {
        // While ClickThrottle.isThrottled is true the tap is dropped, with no logging, no flush
        // and no callback.
        if (ClickThrottle.isThrottled) {
            return
        }
        getModelFromView(view, R.id.key_model)?.run {
            val song = this.value
            // A null keyWord produces a search_key starting with "null_".
            val map = MapUtils.build(
                "song_id", song.id,
                "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                "recommend", 0,
                "tab", "all",
                "index", song.index
            )
            SearchActivity.openWithParams(map)
            val logBypassBean = LogBypassBean(song.rInfo, "search_result", song.index.toString())
            logBypassBean.addToMap(map)
            // clicks coming from the ktv scene are not logged here
            if (map["from_scene"] != "ktv") {
                AnalyticsTracker.getSession().logClick(
                    "search_result",
                    "search_item_song",
                    null,
                    map
                )
            }
            LogSession.flush()
            listener.onSongClick(song)
        }
    }

    private fun getModelFromView(view: View, key: Int): VM? {
        val tag = view.getTag(key) ?: return null
        return tag as VM
    }

    override fun onBindViewHolder(holder: VH, model: VM) {
        holder.itemView.setTag(R.id.key_model, model)
        // Without this tag the sing button's handler would find no model and ignore the tap.
        holder.singButton.setTag(R.id.key_model, model)
        holder.bind(model, keyWord, searchType = searchType)
    }

    override fun onExposed(holder: VH, model: VM) {
        // Songs already marked as shown are skipped, so each song object is logged as shown at
        // most once.
        if (model.value.isShow) {
            return
        }
        val location = IntArray(2)
        holder!!.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val top = location[1]
        // log the exposure only once the item is inside the visible area
        if (top < ScreenUtils2.getVisibleTop() || top + height < ScreenUtils2.getVisibleBottom()) {
            // Marking the song before logging keeps repeated scroll callbacks from logging it
            // again.
            model.value.isShow = true
            val song = model.value
            val map = MapUtils.build(
                "song_id", song.id,
                "index", song.index,
                "keyword", keyWord,
                "search_key", keyWord + "_" + SearchReportConstants.searchKeySuffix,
                "recommend", 0,
                "tab", "all"
            )
            SearchActivity.openWithParams(map)
            val logBypassBean = LogBypassBean(song.rInfo, "search_result", song.index.toString())
            logBypassBean.addToMap(map)
            AnalyticsTracker.getSession()
                .logExposure("search_result", "song_show", null, map)
            listener.onSongShow(song)
        }
    }

    interface SongListener {
        fun onSongClick(song: SearchSong)
        fun onSongSing(song: SearchSong)
        fun onSongShow(song: SearchSong)
    }

}
