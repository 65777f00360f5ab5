/*
 * Shows one recommended-song subpage, where each SongBean row is drawn by a SingSongBinder. A
 * click on one of two button ids either orders the song or adds it to the queue through
 * LiveChooseSingChangeModeLogic. Ordering shows the helper's message, refreshes the row with the
 * "update_sing_btn" payload, logs and reports analytics, then posts LiveSongOrderSuccessEvent.
 * onViewCreated creates the change-mode logic and subscribes to song-update and room-removal
 * events, both of which refresh rows with the same payload. The subscriptions are registered
 * through addDisposable.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.lorrenia.livelib.room.logic.LiveChooseSingChangeModeLogic
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.feature.sing.BaseSingSubpageFragment
import com.lorrenia.quasato.feature.sing.SingSubpagePresenter
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.bean.ContainerType
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.online.event.LiveSongOrderSuccessEvent
import com.lorrenia.quasato.online.event.RoomSongRemoveEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.core.toolkit.AppContextHolder as AppContext
import bq0.SongHelper
import nj0.BucketViewModel
import org.json.JSONObject
import pz.SingSongBinder
import ra0.EventBus
import ra0.RxSchedulers
import tz.SongUpdateEvent

class LiveRecommendSongSubpageFragment : BaseSingSubpageFragment() {

    companion object {
        fun newInstance(): LiveRecommendSongSubpageFragment {
            val args = Bundle()
            val fmt = LiveRecommendSongSubpageFragment()
            fmt.arguments = args
            return fmt
        }
    }

    fun onSongIdsChanged(songIds: List<String>) {
    }

    private fun orderSong(song: SongBean, position: Int) {
        // The helper may return null or an empty string; a toast appears only for a non-empty
        // message, while the raw value, null included, still goes into the success event.
        val util = SongHelper.liveOrderMessage(song)
        if (util != null && util.isNotEmpty()) {
            ToastUtils.show(util)
        }
        // The payload marks this as a sing-button update rather than a plain full-row change.
        adapter.notifyItemChanged(adapter.getItemType(position), "update_sing_btn")
        logSongShow(song, position)
        trackSongSelected(song, position)
        EventBus.getInstance().post(LiveSongOrderSuccessEvent(song.id, util, true))
    }

    private fun logSongShow(item: SongBean, position: Int) {
        // The log payload carries song id, list position and a fixed "form" of "sing"; the
        // position is also passed to LogBypassBean as a string together with the song's rInfo.
        val logParam: Map<String, Any?> = mapOf(
            "song_id" to item.id,
            "index" to position,
            "form" to "sing"
        ).toMutableMap()
        LogBypassBean(item.rInfo, "ktv_sing_recommend", "$position").log(logParam)
        // A malformed rInfo string makes JSONObject throw; the catch keeps that from escaping the
        // order flow.
        item.rInfo?.let { rInfo ->
            try {
                val jsonObject = JSONObject(rInfo)
                jsonObject.put("scene", "ktv_recommend")
                jsonObject.toString()
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun presenter(): SingSubpagePresenter {
            // Reuses basePresenter when it already is a SingSubpagePresenter; otherwise builds one
            // limited to SONG containers and registers it through setPresenter.
            return basePresenter as? SingSubpagePresenter ?: SingSubpagePresenter(this, activitySourceHelper).apply {
                setContainerTypes(listOf(ContainerType.SONG))
                setPresenter(this)
            }
        }

    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onItemClick(view: View, clazz: Class<T>, item: E?) {
        if (item != null) {
            // Falls back to 0 when the data list is null; indexOf gives -1 for an item not in the
            // list.
            val index = dataListAsList?.indexOf(item) ?: 0
            // Clicks from any other binder type are ignored.
            if (clazz == SingSongBinder::class.java) {
                val song = item as SongBean
                when {
                    view.id == R.id.y -> {
                        orderSong(song, index)
                    }
                    view.id == R.id.v -> {
                        // The item is cast to the general-package SongBean that addSongToQueue
                        // takes; before onViewCreated changeModeLogic is null and the click does
                        // nothing.
                        changeModeLogic?.addSongToQueue(item as com.lorrenia.quasato.general.bean.SongBean, "recommende", index)
                    }
                }
            }
        }
    }

    override fun setupBinders() {
        super.setupBinders()
        // The binder is registered only while a context is attached; tabBean is null when there
        // are no tabs or tabIndexValue is out of range.
        context?.let {
            val tabBean = tabsProxy?.getOrNull(tabIndexValue)
            adapter.register(SongBean::class.java, SingSongBinder(it, this, this, tabBean))
        }
    }

    private var changeModeLogic: LiveChooseSingChangeModeLogic? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeModeLogic = LiveChooseSingChangeModeLogic(this)
        // Updates are moved to the main thread because the handler touches the adapter.
        addDisposable(
            EventBus.getInstance().toObservable(SongUpdateEvent::class.java).observeOn(RxSchedulers.mainThread())
                .subscribe { onSongUpdateEvent(it) }
        )

        // With no observeOn, this handler runs on whatever thread posts the removal event.
        addDisposable(
            EventBus.getInstance().toObservable(RoomSongRemoveEvent::class.java)
                .subscribe { onRoomSongRemoved(it) }
        )
    }

    private fun onRoomSongRemoved(it: RoomSongRemoveEvent) {
        val items = adapter.items ?: return
        // Position among the song items only; 0 when the list holds no bucket
        val index = (items as? BucketViewModel)?.items
            ?.filterIsInstance<SongBean>()
            ?.indexOfFirst { item -> item.id == it.songId } ?: 0

        adapter.notifyItemChanged(adapter.getItemType(index), "update_sing_btn")
    }

    private fun onSongUpdateEvent(it: SongUpdateEvent) {
        adapter.notifyItemChanged(adapter.getItemType(it.position), "update_sing_btn")
    }

    private fun trackSongSelected(item: SongBean, position: Int) {
        val tab = tabsProxy?.getOrNull(tabIndexValue)
        val params = AnalyticsTracker.EventBuilder().apply {
            put("source", "ktv_sing_recommend")
            put("song_id", item.id)
            // The position is sent as a string, and tab_key is null when no tab matches
            // tabIndexValue.
            put("index", position.toString())
            put("tab_key", tab?.key)
            put("r_info", item.rInfo)
        }
        AnalyticsTracker.reportEvent(AppContext.get(), params)
    }
}
