/*
 * Shows one page of a song list and reacts to bus events, item taps and a multi-select delete
 * mode. Binders registered in setupBinders call back into onItemClick, onSongSelectChanged,
 * onCollectToggled and onSingleSongDelete. Taps either start playback through PlayerHelper or post
 * a string-keyed fragment result for the host to act on. Selection is kept in two places that must
 * agree: each SongBean's selectState and the selectedSongIds list, which onDataChanged rebuilds
 * from the adapter. Deletes go through a confirmation dialog to the presenter, and onSongsRemoved
 * then filters the adapter items and clears the broadcast selection.
 */
package com.lorrenia.quasato.feature.sing

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ActivityChecker
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.NumberUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.feature.sing.bean.SongBean
import com.lorrenia.quasato.feature.sing.binder.BaseSingBinder
import com.lorrenia.quasato.feature.sing.binder.RecordBinder
import com.lorrenia.quasato.feature.sing.binder.SongBinder
import com.lorrenia.quasato.feature.sing.util.SingLanguageUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.PlayerHelper
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.starmakerapp.R as AppR
import com.lorrenia.quasato.core.toolkit.ClickThrottle as ClickDebouncer
import commonevents.LanguageTabEvent
import commonevents.VipSongUnlockedEvent
import dialogs.DialogHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import reporter.SearchReporter as AnalyticsTracker
import rxbus.RxBus
import singevents.AdapterRefreshEvent
import singevents.SongListChangedEvent
import singevents.SongSelectionEvent
import singevents.SongUpdateEvent
import singevents.SongsPageEvent
import singevents.SongsPageStateEvent

/**
 * Passes itself as the item-click, collect and select listeners to SongBinder, so binder events
 * come back into the methods below.
 */
class SingSubpageFragment : BaseSingSubpageFragment(),
    BaseSingBinder.ItemClickListener,
    SongBinder.CollectListener,
    SongBinder.SelectListener {

    companion object {
        /**
         * Both values go into arguments. A null activitySource is stored as null, and getInt reads
         * it back as 0, so only an explicit 1 changes sourceName in onViewCreated.
         */
        fun newInstance(dataSourceKey: String? = null, activitySource: Int? = 0): SingSubpageFragment =
            SingSubpageFragment().apply {
                arguments = bundleOf(
                    "key_datasource" to dataSourceKey,
                    KEY_ACTIVITY_SOURCE to activitySource
                )
            }

        private const val KEY_ACTIVITY_SOURCE = "activity_source"
    }

    /**
     * Holds the ids of songs whose selectState is 1, with a null id stored as an empty string. The
     * same list object is returned by selectAllAndGetIds and posted in SongSelectionEvent, so
     * later clears and adds are visible to whoever kept it.
     */
    private var selectedSongIds = arrayListOf<String>()

    /**
     * Lazy, so arguments are read once, on first use in onViewCreated.
     */
    private val activitySource: Int? by lazy {
        arguments?.getInt(KEY_ACTIVITY_SOURCE)
    }

    /**
     * Called from onViewCreated. Each handler touches the adapter, so every stream is observed on
     * the main thread, and each subscription is handed to addDisposable.
     */
    private fun bindEventSubscriptions() {
        RxBus.getInstance().toObservable(SongListChangedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSongListChangedEvent(it) }.apply { addDisposable(this) }
        RxBus.getInstance().toObservable(AdapterRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onAdapterRefreshEvent(it) }.apply { addDisposable(this) }
        RxBus.getInstance().toObservable(SongUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSongUpdateEvent(it) }.apply { addDisposable(this) }

        RxBus.getInstance().toObservable(VipSongUnlockedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onVipSongUnlocked(it) }.apply { addDisposable(this) }

        RxBus.getInstance().toObservable(LanguageTabEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLanguageTabEvent(it) }.apply { addDisposable(this) }
    }

    private fun onSongListChangedEvent(event: SongListChangedEvent) {
        adapter.notifyDataSetChanged()
    }

    private fun onLanguageTabEvent(event: LanguageTabEvent) {
        try {
            val tabs = tabsProxy
            // Guards the tab lookup, so an index past the end of the tab list is ignored rather
            // than read.
            if (tabs != null && tabIndexValue < tabs.size) {
                val currentTab = tabs[tabIndexValue]
                // The presenter reloads only when the visible tab is a language tab; other tabs
                // ignore the event.
                if (currentTab?.isLanguageTab == true) {
                    SingLanguageUtils.getSingPreferLanguageCode()
                    presenter().load()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun onAdapterRefreshEvent(event: AdapterRefreshEvent) {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onSongUpdateEvent(event: SongUpdateEvent) {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            // 捕获异常防止崩溃
        }
    }

    private fun onVipSongUnlocked(event: VipSongUnlockedEvent) {
        try {
            // 找到对应的SongBean并更新解锁状态
            val items = adapter.items
            if (items != null) {
                // Every item whose id matches gets the unlock flag, and the adapter is refreshed
                // once per match.
                items.forEach { item ->
                    if (item is SongBean && item.id == event.songId) {
                        item.isUnlockVipSongPlayad = true
                        // 通知适配器更新UI
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            // 捕获异常防止崩溃
        }
    }

    private fun isAllSelected(): Boolean {
        // A null item list counts as not all selected. All items are counted, not only SongBeans.
        val adapterSize = adapter.items?.size ?: return false
        // Example: 20 items with 20 ids selected gives true, but if the presenter still has a
        // load-more callback it gives false, because more pages exist.
        return selectedSongIds.size == adapterSize && !presenter().hasLoadMoreCallback()
    }

    // 更新adapter中所有歌曲的选中状态
    private fun setAllSongsSelected(selected: Boolean) {
        // Clearing first means a deselect-all leaves the list empty, and a select-all never keeps
        // stale ids.
        selectedSongIds.clear()
        adapter.items?.let { items ->
            items.forEach { item ->
                if (item is SongBean) {
                    if (selected) {
                        selectedSongIds.add(item.id.orEmpty())
                        item.selectState = 1
                    } else {
                        item.selectState = 0
                    }
                }
            }
            // onDataChanged rebuilds selectedSongIds again from selectState and posts the
            // page-state events.
            onDataChanged(items as List<Any>)
        }
    }

    // 删除确认对话框，单个和批量删除
    private fun showDeleteConfirmDialog(
        isBatchDelete: Boolean,
        deleteAll: Boolean,
        songIds: ArrayList<String>
    ) {
        // The positive button routes to onDeleteConfirmed and the negative one to
        // onDeleteCancelled.
        DialogHelper.createAlertDialog(
            requireContext(),
            "",
            ResourceUtils.getString(R.string.delete_song_confirm),
            ResourceUtils.getString(R.string.delete),
            { dialog, which -> onDeleteConfirmed(deleteAll, songIds, dialog, which) },
            ResourceUtils.getString(R.string.cancel),
            { dialog, which -> onDeleteCancelled(dialog, which) }
        )?.show()
    }

    private fun onDeleteConfirmed(
        deleteAll: Boolean,
        songIds: ArrayList<String>,
        dialog: DialogInterface,
        which: Int
    ) {
        // The presenter is called only while the fragment still has a context.
        context?.let {
            presenter().deleteSongs(deleteAll, songIds)
        }
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun <T : BaseSingBinder<*, *>, E : Parcelable> onItemClick(
        view: View,
        type: Class<T>,
        item: E?
    ) {
        item?.let {
            // The position is the item's index in the data list: -1 if it is not found, and 0 if
            // the list is null.
            val index = dataListAsList?.indexOf(it) ?: 0
            if (type == RecordBinder::class.java) {
                val record = it as Recordings
                // The sing button hands the recording and its position to the host through a
                // fragment result. Any other tap on a record plays it.
                if (view.id == AppR.id.btn_sing) {
                    AnalyticsTracker.logSingClick(
                        getCurrentPageName(),
                        sourceName,
                        index
                    )
                    setFragmentResult(
                        "jump_to_recording_by_recording",
                        bundleOf(
                            "record_recording" to it,
                            "position" to index
                        )
                    )
                } else {
                    val playExtras =
                        PlayExtras.fromLogRecord(
                            LogRecordBean.obtain(
                                getCurrentPageName(),
                                sourceName,
                                index
                            )
                        )
                    // A trend log is attached only when a non-empty data source key exists.
                    dataSourceKey?.takeUnless { it.isEmpty() }?.let {
                        playExtras.setTrendLog(
                            TweetTrendLogBean(
                                dataSourceKey,
                                dataSourceKey,
                                "-1",
                                -1,
                                "",
                                ""
                            )
                        )
                    }
                    PlayerHelper.playRecording(record, playExtras, sourceName)
                }
            } else if (type == SongBinder::class.java) {
                val song = it as SongBean
                val param = mapOf<String, Any?>(
                    "song_id" to song.id,
                    "index" to index,
                    "form" to "sing"
                ).toMutableMap()
                // LogBypassBean adds its fields into param, using the index as a string.
                LogBypassBean(
                    song.rInfo,
                    getCurrentPageName(),
                    "$index"
                ).apply { addToMap(param) }
                if (view.id == AppR.id.btn_sing) {
                    AnalyticsTracker.logSingClick(
                        getCurrentPageName(),
                        sourceName,
                        index
                    )
                    setFragmentResult(
                        "jump_to_recording_by_recording",
                        bundleOf(
                            "record_recording" to Recordings().apply {
                                this.song = it
                                this.rInfo = song.rInfo
                            },
                            "position" to index,
                            "current_page_name" to getCurrentPageName()
                        )
                    )
                } else if (view.id == AppR.id.btn_play_recording) {
                    // Only the first entry of rankList is used. If the player is playing or
                    // buffering that same recording, it is paused; otherwise it starts playing.
                    // The chosen branch gives the "pause" or "play" action.
                    song.rankList?.get(0)?.let {
                        val status =
                            if ((PlayerManager.getInstance().isPlaying() || PlayerManager.getInstance().isBuffering())
                                && PlayerHelper.getPlayer()?.isCurrentRecording(it.recording?.id) == true
                            ) {
                                PlayerManager.getInstance().pause()
                                "pause"
                            } else {
                                val playExtras =
                                    PlayExtras.fromLogRecord(
                                        LogRecordBean.obtain(
                                            getCurrentPageName(),
                                            sourceName,
                                            index
                                        )
                                    )
                                playExtras.setTrendLog(
                                    TweetTrendLogBean(
                                        ResourceUtils.formatString(R.string.sing_tab_source_format, lowerCaseTabKey),
                                        ResourceUtils.formatString(R.string.sing_tab_source_format, lowerCaseTabKey),
                                        index.toString(),
                                        NumberUtils.parseInt(it.recording?.grade),
                                        song.rInfo,
                                        ""
                                    )
                                )
                                // The song's rInfo is copied onto the recording before it plays.
                                it.rInfo = song.rInfo
                                PlayerHelper.playRecording(it, playExtras, sourceName)
                                "play"
                            }
                        val param = MapUtils.create(
                            "song_id", song.id,
                            "index", index,
                            "action", status,
                            "recording_id", it.recording?.id
                        )!!
                        putRecordingFlags(song, param)
                        // Refreshes the list so the play button shows the new player state.
                        adapter.notifyDataSetChanged()
                    }
                } else if (view.id == AppR.id.layout_recommend_recording) {
                    // Without a recommended recording id the tap has no effect.
                    if (song.recommendRecordingId.isNullOrEmpty()) {
                        //没有recommend，什么都不做
                    } else {
                        val param = MapUtils.create(
                            "song_id", song.id,
                            "index", index,
                            "recording_id", song.recommendRecordingId
                        )!!
                        putRecordingFlags(song, param)
                        setFragmentResult(
                            "jump_to_playdetail",
                            bundleOf(
                                "collab_item" to item,
                                "collab_tab_key" to lowerCaseTabKey
                            )
                        )
                    }
                } else {
                    // Taps that come too soon after the last one are dropped, so the detail page
                    // is not requested twice.
                    if (ClickDebouncer.isFastClick()) {
                        return
                    } else {
                        setFragmentResult(
                            "jump_to_song_detail",
                            bundleOf(
                                "song_bean" to item,
                                "play_data_source" to dataSourceKey,
                                "current_page_name" to getCurrentPageName()
                            )
                        )
                    }
                }
            }
        }
    }


    // 全选或取消全选，并返回选中的歌曲ID列表
    fun selectAllAndGetIds(isAllSelected: Boolean): ArrayList<String> {
        // Item states and ids are updated before the presenter is told. The returned list is the
        // live selectedSongIds.
        setAllSongsSelected(isAllSelected)
        presenter().setBatchSelectAll(isAllSelected)
        return selectedSongIds
    }

    fun deleteSongs(deleteAll: Boolean, songIds: ArrayList<String>) {
        // No dialog is shown once the context is no longer valid. The actual removal waits for
        // confirmation in the dialog.
        if (!ActivityChecker.isContextValid(context)) return
        val isBatchDelete = true
        showDeleteConfirmDialog(isBatchDelete, deleteAll, songIds)
    }

    // 进入/退出多选删除模式时调用
    fun setBatchDeleteMode(isEnabled: Boolean) {
        // Entering or leaving the mode clears every song's selection and sets the mode flag shown
        // by each item.
        presenter().setBatchDeleteMode(isEnabled)
        adapter.items?.let { items ->
            items.forEach { item ->
                if (item is SongBean) {
                    item.selectState = 0
                    item.batchDeletePageModel = isEnabled
                }
            }
            onDataChanged(items as List<Any>)
        }
    }

    override fun onSongSelectChanged(songBean: SongBean) {
        val songId = songBean.id
        val items = adapter.items
        items?.let {
            it.forEach { item ->
                if (item is SongBean) {
                    if (item.id == songId) {
                        // Copies the binder's new state onto the adapter item with the same id, so
                        // the adapter stays the source that onDataChanged rebuilds from.
                        item.selectState = songBean.selectState
                    }
                }
                onDataChanged(it as List<Any>)
            }
        }

        // The contains checks keep ids unique. Example: selecting "a" twice adds it once, and
        // deselecting an id that is not present changes nothing.
        if (songBean.selectState == 1 && !selectedSongIds.contains(songId)) {
            selectedSongIds.add(songId.orEmpty())
        } else if (songBean.selectState == 0 && selectedSongIds.contains(songId)) {
            selectedSongIds.remove(songId)
        }

        // 发送全选状态和选中的歌曲ID
        RxBus.getInstance().post(SongSelectionEvent(isAllSelected(), selectedSongIds))
        presenter().setBatchSelectAll(isAllSelected())
    }

    override fun onCollectToggled(songBean: SongBean) {
        // The new collected value is the current one negated.
        presenter().setSongCollected(songBean, !songBean.collected)
    }

    // 处理单个删除操作，songId：歌曲ID
    override fun onSingleSongDelete(songId: String?) {
        // A null id is ignored. Otherwise a one-item list goes through the same confirmation path
        // as a batch delete.
        songId?.let {
            if (!ActivityChecker.isContextValid(context)) return
            val isBatchDelete = false
            val deleteAll = false
            showDeleteConfirmDialog(isBatchDelete, deleteAll, arrayListOf(songId))
        }
    }

    override fun setupBinders() {
        // The base binders are registered first. SongBean rows are then bound by SongBinder, which
        // is set up from the presenter's current tab key.
        super.setupBinders()
        context?.let {
            val selectedTab = presenter().getCurrentTab()
            val isMySongs = selectedTab?.key == "my_songs"
            val isMyWork = selectedTab?.key == "my_songs"
                    || selectedTab?.key == "my_songs_collected"
            adapter.register(
                SongBean::class.java, SongBinder(
                    it,
                    this,
                    this,
                    if (isMySongs) this else null,
                    this,
                    isMyWork
                )
            )
        }
    }

    override fun onDataChanged(datas: List<Any>) {
        super.onDataChanged(datas)
        // selectedSongIds is rebuilt from scratch on every data change, so it matches whatever
        // selectState values the items now hold.
        selectedSongIds.clear()
        adapter.items?.let {
            it.forEach { item ->
                if (item is SongBean) {
                    if (item.selectState == 1) {
                        selectedSongIds.add(item.id.orEmpty())
                    }
                }
            }
        }
        // SongsPageEvent is posted only for an empty list, while SongsPageStateEvent is always
        // posted with the empty flag and the current tab key.
        if (datas.isEmpty()) {
            RxBus.getInstance().post(SongsPageEvent())
        }
        val selectedTab = presenter().getCurrentTab()
        RxBus.getInstance().post(SongsPageStateEvent(datas.isEmpty(), selectedTab?.key))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An activity source of 1 changes the reported source name to "practice"; any other value
        // keeps the inherited one.
        activitySource?.let {
            if (it == 1) {
                sourceName = "practice"
            }
        }
        // Subscriptions are made after the base view setup, once per view creation.
        bindEventSubscriptions()
    }

    override fun onSongsRemoved(songIds: List<String>) {
        adapter.items?.let { adapterItems ->
            val items = adapterItems.filterNotNull().filter {
                when (it) {
                    is SongBean -> !songIds.contains(it.id)
                    else -> false
                }
            } ?: emptyList()
            // The presenter's items are replaced before onDataChanged, so both hold the same
            // filtered list.
            presenter().setItems(items.toMutableList())
            onDataChanged(items)
        }
        // In batch mode, listeners are told that nothing is selected and the id list is empty.
        if (presenter().isBatchDeleteMode()) {
            RxBus.getInstance().post(SongSelectionEvent(false, arrayListOf()))
        }
    }
}
