/*
 * Shows a list of song entries inside the KTV sing tab using the shared subpage base. setupBinders
 * registers a SongBinder for SongBean items, and a click on one particular view of such an item
 * starts singing through SingLauncher and sends two analytics reports, a click log with an
 * enriched r_info and an event report with the raw one. presenter() creates a song-only
 * SingSubpagePresenter on first use and stores it for reuse.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.lorrenia.quasato.core.toolkit.AppContextHolder as AppProvider
import pz.SingSongBinder as SongBinder
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.feature.sing.BaseSingSubpageFragment
import com.lorrenia.quasato.feature.sing.SingSubpagePresenter
import com.lorrenia.quasato.feature.sing.bean.ContainerType
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import song.SongCardHelper as SingLauncher
import org.json.JSONObject
import analytics.AnalyticsTracker as LogRecorder

class KtvSingSubpageFragment : BaseSingSubpageFragment() {

    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onItemClick(view: View, type: Class<T>, item: E?) {
        if (item == null) return
        val list = dataListAsList
        // Position in the current data list: indexOf gives -1 for an item not in it, and a null
        // list falls back to 0.
        val pos = list?.indexOf(item) ?: 0
        if (type == SongBinder::class.java) {
            val songBean = item as SongBean
            if (view.id == R.id.y) {
                // Singing is started before analytics, so a failure in the logging code comes
                // after the launch.
                SingLauncher.belvoVel(context, item as com.lorrenia.quasato.general.bean.SongBean?, pos, LogRecordBean.obtain("search:artist_detail", "", 0))
                trackRecommendSingClick(songBean, pos)
                reportSongSelected(songBean, pos)
            }
        }
    }

    private fun trackRecommendSingClick(songBean: SongBean, pos: Int) {
        // Base click fields, copied into a mutable map so LogBypassBean can add its fields to it.
        val params = mapOf<String, Any?>(
            "song_id" to songBean.id,
            "index" to pos,
            "form" to "sing"
        ).toMutableMap().also {
            LogBypassBean(songBean.rInfo, "ktv_sing_recommend", pos.toString()).addToMap(it)
        }
        // Adds a scene field to the JSON in rInfo, so {"a":1} becomes
        // {"a":1,"scene":"ktv_recommend"}; text that is not valid JSON, or a null rInfo, becomes
        // an empty string.
        val rInfo = songBean.rInfo?.let {
            try {
                val jsonObj = JSONObject(it)
                jsonObj.put("scene", "ktv_recommend")
                jsonObj.toString()
            } catch (e: Exception) {
                ""
            }
        } ?: ""
        // Written after the bypass fields, so this value replaces any r_info entry they added.
        params["r_info"] = rInfo
        LogRecorder.getInstance().logClick("ktv_sing_recommend", "sing_button", "", params)
    }

    private fun reportSongSelected(item: SongBean, index: Int) {
        // Null when there is no tab proxy or the index is out of range, in which case tab_key is
        // sent as null.
        val tab = tabsProxy?.getOrNull(tabIndexValue)
        AnalyticsTracker.report(AppProvider.getApp(),
            AnalyticsTracker.AnalyticsEventBuilder().apply {
                put("source", "ktv_sing_recommend")
                put("song_id", item.id)
                put("index", index.toString())
                put("tab_key", tab?.key)
                // This report sends rInfo unchanged, unlike the click log, which sends the
                // scene-tagged copy.
                put("r_info", item.rInfo)
            })
    }

    override fun presenter(): SingSubpagePresenter {
        val oldPresenter = basePresenter
        // Reuse the presenter that is already set
        if (oldPresenter is SingSubpagePresenter) return oldPresenter
        // A new presenter shows only song containers and is stored, so the next call reuses it.
        val presenter = SingSubpagePresenter(this, activitySourceHelper)
        presenter.setContainerTypes(listOf(ContainerType.SONG))
        setPresenter(presenter)
        return presenter
    }

    override fun setupBinders() {
        super.setupBinders()
        // Without a context, as when detached, no song binder is registered.
        val context = context ?: return
        val tab = tabsProxy?.getOrNull(tabIndexValue)
        // The current tab is passed to the binder, matching the tab lookup in reportSongSelected.
        adapter.register(SongBean::class.java, SongBinder(context, this, this, tab))
    }

    fun onTagsChanged(tags: List<String>?) {

    }

    companion object {
        /**
         * Arguments are set to an empty Bundle.
         */
        fun newInstance(): KtvSingSubpageFragment {
            val args = Bundle()
            val fragment = KtvSingSubpageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
