/*
 * Shows a list of songs and recordings, refreshes it when bus events arrive, keeps a batch-delete
 * selection, and turns item clicks into fragment results, player calls and analytics logs.
 * onViewCreated sets the log source and then subscribes to bus events; each subscription refreshes
 * the adapter or flags songs on the main thread. The selection lives in two places: selectState on
 * each SongBean, and selectedSongIds. updateDatas rebuilds the id list from selectState, so every
 * selection path writes selectState first and then calls updateDatas. Select-all, batch mode and
 * single-item changes report to the presenter, and deletions reach the presenter through a
 * confirmation dialog.
 */
package com.lorrenia.quasato.sing

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import b40.MultiTypeList
import cb0.DataRefreshEvent
import cb0.EmptyStateEvent
import cb0.ListEmptyEvent
import cb0.PlayStateEvent
import cb0.SelectionChangedEvent
import cb0.SingListRefreshEvent
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.LogBypassBean
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.player.AudioPlayerController
import com.lorrenia.quasato.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import com.lorrenia.quasato.sing.bean.SongBean
import com.lorrenia.quasato.sing.binder.BaseSongBinder
import com.lorrenia.quasato.sing.binder.RecordingBinder
import com.lorrenia.quasato.sing.binder.SongBinder
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.util.SingLanguageManager
import app.abtest.AbTestConfigs
import f00.SongUnlockedEvent
import f00.TabChangedEvent
import fz.RxBus
import reporter.SearchReporter
import o30.DialogUtils
import o30.FamilyRoomInteractionHolder
import qd.ClickThrottle
import vx.AnalyticsTracker
import vx.LogSession
import yl0.RxSchedulers

/**
 * Implements SongBinder.SongItemListener, so selection, delete and click callbacks from the song
 * rows come back to this fragment.
 */
class SingSubpageFragment : BaseSingSubpageFragment(), SongBinder.SongItemListener {

    companion object {

        /**
         * Both values go into the arguments bundle as given: a null datasource stays null, and
         * activitySource defaults to 0.
         */
        fun newInstance(datasource: String? = null, activitySource: Int? = 0): SingSubpageFragment {
            return SingSubpageFragment().apply {
                arguments = bundleOf("key_datasource" to datasource, "activity_source" to activitySource)
            }
        }
    }

    /** 批量删除模式下选中的歌曲id列表 */
    private val selectedSongIds = ArrayList<String>()

    /**
     * Read once, on first use. Bundle.getInt returns 0 when the key is missing or holds null, so
     * this is null only when the fragment has no arguments.
     */
    private val activitySource: Int? by lazy {
        arguments?.let { arguments -> arguments.getInt("activity_source") }
    }

    /**
     * Each subscription is handed to addDisposable and observed on the main thread. It runs once
     * from onViewCreated; a second call would add a second set of subscriptions.
     */
    private fun subscribeEvents() {
        addDisposable(RxBus.getInstance().toObservable(DataRefreshEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                songModelListAdapter().notifyDataSetChanged()
            })

        addDisposable(RxBus.getInstance().toObservable(PlayStateEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                // Errors thrown while refreshing on a play-state change are printed; the handlers
                // for the refresh and unlock events below drop them silently.
                try {
                    songModelListAdapter().notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })

        addDisposable(RxBus.getInstance().toObservable(SingListRefreshEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                try {
                    songModelListAdapter().notifyDataSetChanged()
                } catch (e: Exception) {
                }
            })

        addDisposable(RxBus.getInstance().toObservable(SongUnlockedEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe { event ->
                try {
                    // Sets the unlock flag on every SongBean whose id matches the event, not just
                    // the first one, and refreshes the adapter after each match.
                    val list = songModelListAdapter().datas
                    if (list != null) {
                        for (item in (list as MultiTypeList).itemsData) {
                            if (item is SongBean && item.id == event.songId()) {
                                item.isUnlockVipSongPlayad = true
                                songModelListAdapter().notifyDataSetChanged()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            })

        addDisposable(RxBus.getInstance().toObservable(TabChangedEvent::class.java)
            .observeOn(RxSchedulers.mainThread())
            .subscribe {
                try {
                    // Does nothing unless tabIndex points inside navItems and that tab is a
                    // language tab. In that case it resolves the selected language first, so that
                    // the presenter's refresh uses it.
                    val tabs = navItems ?: return@subscribe
                    if (tabIndex >= tabs.size) return@subscribe
                    val item = tabs[tabIndex]
                    if (item != null && item.isLanguageTab()) {
                        SingLanguageManager.resolveSelectedLanguage()
                        presenter.refreshData()
                    }
                } catch (e: Exception) {
                }
            })
    }

    /** 全选当前列表 */
    fun selectAll(checkedAll: Boolean): ArrayList<String> {
        // applySelection rebuilds selectedSongIds before the presenter is told. The caller
        // receives the fragment's own list, so later selection changes show up in it.
        applySelection(checkedAll)
        presenter.setAllChecked(checkedAll)
        return selectedSongIds
    }

    /** 批量删除入口 */
    fun confirmDeleteSongs(deleteRemote: Boolean, songIds: ArrayList<String>) {
        // Checks that the context is still valid before showDeleteConfirm uses context!! to build
        // the dialog.
        if (!ActivityUtils.isValid(context)) return
        showDeleteConfirm(true, deleteRemote, songIds)
    }

    /** 多选模式 */
    fun setBatchDeleteMode(batchMode: Boolean) {
        // Every song's selectState is reset to 0. updateDatas then rebuilds selectedSongIds from
        // those states, so entering or leaving batch mode always starts with an empty selection.
        presenter.setBatchDeleteMode(batchMode)
        val list = songModelListAdapter().datas ?: return
        val multiTypeList = list as MultiTypeList
        multiTypeList.itemsData?.let { items ->
            for (item in items) {
                if (item is SongBean) {
                    item.selectState = 0
                    item.batchDeletePageModel = batchMode
                }
            }
        }
        multiTypeList.itemsData?.let { updateDatas(multiTypeList.itemsData as List<Any>) }
    }

    /**
     * The new selectState is copied onto the list item with the same id, and the list is pushed
     * through updateDatas, which also rebuilds selectedSongIds from selectState.
     */
    override fun onSongSelectChanged(model: SongBean) {
        val songId = model.id
        val data = songModelListAdapter().datas
        if (data != null) {
            val multiTypeList = data as MultiTypeList
            multiTypeList.itemsData?.let { items ->
                for (item in items) {
                    if (item is SongBean && item.id == songId) {
                        item.selectState = model.selectState
                    }
                    multiTypeList.itemsData?.let { updateDatas(multiTypeList.itemsData as List<Any>) }
                }
            }
        }
        // The contains checks keep ids unique, since the rebuild above may already have added or
        // removed this id.
        if (model.selectState == 1 && !selectedSongIds.contains(songId)) {
            selectedSongIds.add(songId)
        } else if (model.selectState == 0 && selectedSongIds.contains(songId)) {
            selectedSongIds.remove(songId)
        }
        // Listeners get the all-selected flag together with the live id list.
        RxBus.getInstance().post(
            SelectionChangedEvent(
                isAllSelected(),
                selectedSongIds
            )
        )
        presenter.setAllChecked(isAllSelected())
    }

    private fun isAllSelected(): Boolean {
        val list = songModelListAdapter().datas ?: return false
        // Compares the selected count with the loaded item count and also needs the presenter to
        // have no more pages. With 20 items loaded and all 20 selected, the result is still false
        // while hasMoreData() is true.
        return selectedSongIds.size == (list as MultiTypeList).itemsData.size && !presenter.hasMoreData()
    }

    private fun applySelection(selected: Boolean) {
        // The old selection is cleared first. With selected true, every SongBean id is added and
        // marked 1; with false, every song is marked 0 and the list stays empty.
        selectedSongIds.clear()
        val list = songModelListAdapter().datas ?: return
        val multiTypeList = list as MultiTypeList
        multiTypeList.itemsData?.let { items ->
            for (item in items) {
                if (item is SongBean) {
                    if (selected) {
                        selectedSongIds.add(item.id)
                        item.selectState = 1
                    } else {
                        item.selectState = 0
                    }
                }
            }
        }
        multiTypeList.itemsData?.let { updateDatas(multiTypeList.itemsData as List<Any>) }
    }

    private fun showDeleteConfirm(isBatch: Boolean, deleteRemote: Boolean, songIds: ArrayList<String>) {
        // The delete button checks that the context is still non-null when pressed before it asks
        // the presenter to delete; Cancel only dismisses the dialog.
        val dialog = DialogUtils.createAlertDialog(
            context!!,
            "",
            ResourceUtils.getString(R.string.my_song_delete_has_click_tab_tip_str),
            ResourceUtils.getString(R.string.delete),
            DialogInterface.OnClickListener { _, _ ->
                if (context != null) {
                    presenter.deleteSongs(deleteRemote, songIds)
                }
            },
            ResourceUtils.getString(R.string.Cancel),
            DialogInterface.OnClickListener { dlg, _ -> dlg.dismiss() }
        )
        dialog?.show()
    }


    override fun <T : BaseSongBinder<*, *>, E : Parcelable> onItemClick(view: View, type: Class<T>, item: E?) {
        item?.let {
            // indexOf gives -1 when the item is not in the list; the value falls back to 0 only
            // when datas() is null.
            val index = datas()?.indexOf(item) ?: 0
            if (type == RecordingBinder::class.java) {
                item as Recordings
                // The sing button passes the recording and its position up as a fragment result.
                // Any other view opens the recording for playback, and a trend log is added only
                // when the play data source is non-empty.
                if (view.id == R.id.btn_sing) {
                    SearchReporter.logSingClick(getCurrentPageName(), getSourcePageName(), index)
                    setFragmentResult("jump_to_recording_by_recording", bundleOf(
                        "record_recording" to it,
                        "position" to index
                    ))
                    AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "enter_recording",
                        logSource, mapOf(
                            "song_id" to item.song.id,
                            "index" to index,
                            "form" to "join"))
                } else {
                    val extras = PlayExtras.fromLogRecord(LogRecordBean.obtain(getCurrentPageName(), getSourcePageName(), index))
                    if (!getPlayDataSource().isNullOrEmpty()) {
                        extras.setTrendLog(TweetTrendLogBean(getPlayDataSource(), getPlayDataSource(), "-1", -1, "", ""))
                    }
                    PlayerHelper.openRecording(item, extras, getSourcePageName())
                }
            } else if (type == SongBinder::class.java) {
                item as SongBean

                // Built once for the song branch and shared by the sing-button and song-detail
                // logs, with bypass info from rInfo merged in.
                val logMap = mapOf(
                    "song_id" to item.id,
                    "index" to index,
                    "form" to "sing").toMutableMap().apply {
                    LogBypassBean(item.rInfo, getCurrentPageName(), "$index").addToMap(this)
                }

                if (view.id == R.id.btn_sing) {
                    SearchReporter.logSingClick(getCurrentPageName(), getSourcePageName(), index)
                    // The song is wrapped in a new Recordings carrying its rInfo, so the sing
                    // result has the same shape as the recording branch.
                    val recording = Recordings().apply {
                        song = item
                        rInfo = item.rInfo
                    }
                    setFragmentResult("jump_to_recording_by_recording", bundleOf(
                        "record_recording" to recording,
                        "position" to index,
                        "current_page_name" to getCurrentPageName()
                    ))
                    AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "sing_button", logSource, logMap)
                } else if (view.id == R.id.iv_play_state) {
                    // Uses the first ranked recording. If the player is playing or buffering and
                    // that recording is the current one, playback pauses; otherwise it plays with
                    // a trend log built from the tab key.
                    item.rankList?.get(0)?.let { recording ->
                        val action: String
                        if ((AudioPlayerController.getInstance().isPlaying() || AudioPlayerController.getInstance().isBuffering())
                            && (PlayerHelper.getPlayer()?.isCurrent(recording.recording.id) ?: false)
                        ) {
                            AudioPlayerController.getInstance().pause()
                            action = "pause"
                        } else {
                            val extra = PlayExtras.fromLogRecord(LogRecordBean.obtain(getCurrentPageName(), getSourcePageName(), index))
                            extra.setTrendLog(TweetTrendLogBean(ResourceUtils.formatString(R.string.sing_play_cover, getTabKey()), ResourceUtils.formatString(R.string.sing_play_cover, getTabKey()), "" + index, FamilyRoomInteractionHolder.parseGrade(recording.recording?.grade), item.rInfo, ""))
                            // rInfo is copied onto the recording before it is handed to the
                            // player.
                            recording.rInfo = item.rInfo
                            PlayerHelper.playRecording(recording, extra, getSourcePageName())
                            action = "play"
                        }

                        val dataMap = MapUtils.build(
                            "song_id", item.id,
                            "index", index,
                            "action", action,
                            "recording_id", recording.getRecording().id)
                        appendLogParams(item, dataMap)
                        AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "sing_recommend_click", getSourcePageName(), dataMap)
                        // Refreshes the list so the play/pause icon follows the new player state.
                        songModelListAdapter().notifyDataSetChanged()
                    }
                } else if (view.id == R.id.ll_following_sing) {
                    // Only acts when the song has a recommended recording id; the song and the tab
                    // key go up as the play-detail result.
                    if (!item.recommendRecordingId.isNullOrEmpty()) {
                        val dataMap = MapUtils.build("song_id", item.id, "index", index, "recording_id", item.recommendRecordingId)
                        appendLogParams(item, dataMap)
                        AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "sing_friend_click", getSourcePageName(), dataMap)
                        setFragmentResult("jump_to_playdetail", bundleOf(
                            "collab_item" to item,
                            "collab_tab_key" to getTabKey()
                        ))
                    }
                } else if (!ClickThrottle.isFastClick()) {
                    setFragmentResult("jump_to_song_detail", bundleOf(
                        "song_bean" to item,
                        "play_data_source" to getPlayDataSource(),
                        "current_page_name" to getCurrentPageName()
                    ))
                    AnalyticsTracker.getInstance().logClick(getCurrentPageName(), "song_detail", logSource, logMap)
                }
                // Flushes the log session after every song-branch click, including ones that did
                // nothing.
                LogSession.flush()
            }
        }
    }

    override fun onDeleteSong(songId: String?) {
        songId?.let {
            // Deletes a single song. The return leaves the whole method, and deleteRemote is
            // always false here.
            if (!ActivityUtils.isValid(context)) return
            showDeleteConfirm(false, false, arrayListOf(songId))
        }
    }

    override fun registerBinders() {
        super.registerBinders()
        context?.let {
            // Registers the song binder only while a context is available, with this fragment
            // passed as all three listener arguments.
            songModelListAdapter().register(SongBean::class.java, SongBinder(it, this, this, this))
        }
    }

    override fun updateDatas(datas: List<Any>) {
        super.updateDatas(datas)
        // After the base update, selectedSongIds is rebuilt from scratch out of the items whose
        // selectState is 1.
        selectedSongIds.clear()
        val list = songModelListAdapter().datas
        if (list != null) {
            (list as MultiTypeList).itemsData?.let { items ->
                for (item in items) {
                    if (item is SongBean && item.selectState == 1) {
                        selectedSongIds.add(item.id)
                    }
                }
            }
        }
        // When the delete experiment is on, an empty list posts ListEmptyEvent, and
        // EmptyStateEvent is posted every time with the empty flag.
        if (AbTestConfigs.isMySongsDeleteEnabled()) {
            if (datas.isEmpty()) RxBus.getInstance().post(ListEmptyEvent())
            RxBus.getInstance().post(EmptyStateEvent(datas.isEmpty()))
        }
    }

    override fun removeSongs(songIds: List<String>) {
        val list = songModelListAdapter().datas
        if (list != null) {
            // Keeps only SongBeans whose id is not in songIds, so items of any other type are
            // dropped as well.
            val filtered = (list as MultiTypeList).itemsData?.filter {
                it is SongBean && !songIds.contains(it.id)
            }
            updateDatas(filtered!!)
        }
        // In batch mode, listeners are told the selection is now empty and not all-selected.
        if (presenter.isBatchDeleteMode()) {
            RxBus.getInstance().post(SelectionChangedEvent(false, ArrayList()))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A source of 1 switches logSource to "practice" before the event subscriptions start.
        activitySource?.let {
            if (it == 1) {
                logSource = "practice"
            }
        }
        subscribeEvents()
    }
}
