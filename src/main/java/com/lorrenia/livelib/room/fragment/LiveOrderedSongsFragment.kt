/*
 * Displays SongHelper's song queue in a LegoAdapter built from one LiveOrderedSongComponent, whose
 * delete, download and play callbacks come back to this fragment. SongHelper holds the queue and
 * the playback mode. This fragment edits the shown list in place and redraws rows on EventBus
 * events and SongHelper download progress. The listener registered in initView is removed in
 * onDestroyView, and the first refresh and mode display wait for onLazyLoad. The playback mode
 * cycles through three values, each shown with its own icon and label.
 */
package com.lorrenia.livelib.room.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.livelib.event.LiveScrollToSongEvent
import com.lorrenia.livelib.room.component.LiveOrderedSongComponent
import com.lorrenia.livelib.room.dialog.LiveSongDialogFragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongWrapBean
import com.lorrenia.quasato.online.event.RoomSongAddEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import bq0.SongHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rxbus.EventBus
import databinding.ClickGuard
import songevent.SongDataChangedEvent

class LiveOrderedSongsFragment : BaseFragment<ClickGuard>(), LiveOrderedSongComponent.SongListener, SongHelper.Listener {

    private val legoAdapter = LegoAdapter()

    companion object {
        fun newInstance() = LiveOrderedSongsFragment()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ClickGuard {
        return ClickGuard.inflate(inflater, container, false)
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        // Logs the current playlist size each time the page becomes visible.
        AnalyticsTracker.track("live_liverequestsong_playlist_show", AnalyticsTracker.EventBuilder().put("num", SongHelper.getPlaylist().size))
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The list and mode UI are first filled here, not in initView, so they load only when the
        // page is lazily loaded.
        refreshList()
        updatePlaybackModeUi()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        legoAdapter.addComponent(LiveOrderedSongComponent(this))
        binding?.apply {
            contentContainer.setEmptyViewMsg(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.jA))
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView.adapter = legoAdapter

            // The icon and the label both toggle the mode, so either one works as the button.
            playbackModeIcon.setOnClickListener {
                togglePlaybackMode()
            }
            playbackModeLabel.setOnClickListener {
                togglePlaybackMode()

            }
            audioMixerButton.setOnClickListener {
                (parentFragment as? LiveSongDialogFragment)?.openAudioMixer()
                AnalyticsTracker.trackEvent("live_liverequestsong_audiomixer_click")
            }
        }
        // SongHelper calls this fragment back with download progress; it is removed again in
        // onDestroyView.
        SongHelper.addListener(this)
    }

    // 循环切换播放模式
    private fun togglePlaybackMode() {
        val playbackMode = SongHelper.getPlayMode()
        // Steps the mode through 0, 1, 2 and back to 0; for example, mode 2 becomes (2 + 1) % 3 =
        // 0.
        SongHelper.setPlayMode((playbackMode + 1) % 3)
        updatePlaybackModeUi()
        // The tracked type comes from the mode before the change, shifted by one: leaving mode 0
        // reports "1" and leaving mode 2 reports "3".
        AnalyticsTracker.track("live_liverequestsong_playbackmode_click", AnalyticsTracker.EventBuilder().put("type", when (playbackMode) {
            0 -> "1"
            1 -> "2"
            2 -> "3"
            else -> "-1"
        }))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObservers() {
        super.initObservers()
        addDisposable(EventBus.getDefault().ofType(RoomSongAddEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // A newly added room song reloads the whole queue from SongHelper.
                    refreshList()
                })
        addDisposable(EventBus.getDefault().ofType(SongDataChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A data change redraws every row. It is posted to the view, so it is skipped
                    // when the view is gone.
                    view?.post {
                        legoAdapter.notifyDataSetChanged()
                    }
                }, {

                }))
        addDisposable(EventBus.getDefault().ofType(LiveScrollToSongEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    scrollToSong(it.songId)
                }, {

                }))
    }

    override fun onDeleteClick(songId: String?) {
        if (songId != null) {
            // The song leaves SongHelper first. The shown list is then edited directly rather than
            // reloaded.
            SongHelper.removeSong(songId)
        }
        val list = legoAdapter.items ?: return
        // Rows are matched by the id of the SongWrapBean's songBean. Items of other types never
        // match.
        val position = list.indexOfFirst { (it as? SongWrapBean)?.songBean?.id == songId }
        if (position >= 0) {
            val originSize = list.size
            list.removeAt(position)
            legoAdapter.notifyItemRemoved(position)
            // 刷新删除位置及其之后的 item
            legoAdapter.notifyItemRangeChanged(position, originSize - position, "order_update_payload")
            // Removing the last row switches the container to its empty state.
            if (list.isEmpty()) {
                binding?.contentContainer?.showEmptyState()
            }
        }
    }

    override fun onDownloadClick(song: SongBean?) {
        song?.apply {
            SongHelper.downloadSong(this)
            // Only this song's row is redrawn after the download starts.
            notifySongStatusUpdate(id)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPlay(song: SongBean?, force: Boolean) {
        // A null song returns without calling SongHelper.
        SongHelper.playSong(song ?: return, force)
    }

    override fun onSongDownProgress(songId: String?, progress: Int) {
        // Launched on the main dispatcher of lifecycleScope, so the row update runs on the main
        // thread and is cancelled once the lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            val position = legoAdapter.items?.indexOfFirst { (it as? SongWrapBean)?.songBean?.id == songId } ?: -1
            if (position != -1) {
                // The "song_status_update" payload rebinds only the status part of this row.
                legoAdapter.notifyItemChanged(position, "song_status_update")
            }
        }
    }

    private fun refreshList() {
        val list = SongHelper.getSongQueue()
        if (list.isEmpty()) {
            // An empty queue shows the empty state without submitting items, so the adapter keeps
            // whatever items it held before.
            requireBinding().contentContainer.showEmptyState()
        } else {
            legoAdapter.submitItems(list)
            requireBinding().contentContainer.showContentState()
        }
    }

    private fun notifySongStatusUpdate(songId: String?) {
        if (songId == null) {
            return
        }
        val song = legoAdapter.items?.find { (it as? SongWrapBean)?.songBean?.id == songId } ?: return
        // The second search finds the same item's position, so -1 is only possible if the item
        // list has changed in between.
        val position = legoAdapter.items.indexOf(song)
        if (position != -1) {
            legoAdapter.notifyItemChanged(position, "song_status_update")
        }
    }

    private fun scrollToSong(songId: String?) {
        val position = legoAdapter.items?.indexOfFirst { (it as? SongWrapBean)?.songBean?.id == songId } ?: -1
        if (position >= 0) {
            val layoutManager = binding?.recyclerView?.layoutManager as? LinearLayoutManager
            // The offset of 0 puts the song's row at the top edge of the list. Nothing happens if
            // the id is absent or the layout manager is not a LinearLayoutManager.
            layoutManager?.scrollToPositionWithOffset(position, 0)
        }
    }

    private fun updatePlaybackModeUi() {
        binding?.apply {
            // Each of the three modes has its own icon and label. Any other value leaves the
            // current UI unchanged.
            when (SongHelper.getPlayMode()) {
                0 -> {
                    playbackModeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.O1))
                    playbackModeLabel.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.IB)
                }
                1 -> {
                    playbackModeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.Q1))
                    playbackModeLabel.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.XF)
                }
                2 -> {
                    playbackModeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.P1))
                    playbackModeLabel.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.RE)
                }
            }
        }
    }

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so SongHelper no longer calls back into a
        // fragment without a view.
        SongHelper.removeListener(this)
        super.onDestroyView()
    }
}
