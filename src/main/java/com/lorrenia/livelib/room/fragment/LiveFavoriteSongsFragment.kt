/*
 * Lists the user's favourite songs in a live room's song picker. It reuses
 * OnlineFavoriteSongsFragment and swaps in a LivePickerSongsAdapter that reports orders back to
 * this fragment. An order is passed to LiveChooseSingChangeModeLogic with the source
 * "favoritepage". RxBus song add and remove events each trigger a search for the matching row,
 * which is then redrawn with an "update_sing_btn" payload.
 */
package com.lorrenia.livelib.room.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.livelib.room.adapter.LivePickerSongsAdapter
import com.lorrenia.livelib.room.logic.LiveChooseSingChangeModeLogic
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.general.adapter.AbsBaseAdapter
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.event.RoomSongAddEvent
import com.lorrenia.quasato.online.event.RoomSongRemoveEvent
import com.lorrenia.quasato.online.fragment.sing.OnlineFavoriteSongsFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxbus.RxBus

class LiveFavoriteSongsFragment : OnlineFavoriteSongsFragment(), LivePickerSongsAdapter.OnSongOrderListener {

    /**
     * Null until onViewCreated, so the safe call in onSongOrder drops any order that comes before
     * then.
     */
    private var singModeLogic: LiveChooseSingChangeModeLogic? = null

    // Looks up the row of the song off the main thread, then refreshes only its sing button.
    private fun notifySingBtnUpdate(songId: String?) {
        // lifecycleScope cancels the lookup with the fragment, and the notify runs back on Main,
        // as RecyclerView requires.
        lifecycleScope.launch(Dispatchers.Main) {
            val targetIndex = withContext(Dispatchers.Default) {
                // Gives null when the adapter or its items are missing and -1 when no SongBean
                // matches; for example, a match at row 3 yields 3.
                adapter?.items?.indexOfFirst {
                    it is SongBean && it.id == songId
                }
            }
            // A payload makes RecyclerView call the partial bind with it instead of rebinding the
            // whole row.
            if (targetIndex != null && targetIndex >= 0) adapter.notifyItemChanged(targetIndex, "update_sing_btn")
        }
    }

    override fun onVisible(isFirstTimeVisible: Boolean) {
        super.onVisible(isFirstTimeVisible)
        // Tracked on every visibility change, not just the first.
        AnalyticsTracker2.track("live_liverequestsong_favoritepage_show")
    }

    override fun onSongOrder(songsBean: SongList.Song?, pagefrom: String?, position: Int, mySongsViewHolder: RecyclerView.ViewHolder) {
        // Only the song is used; pagefrom, position and the view holder are ignored.
        singModeLogic?.addSongToQueue(songsBean, "favoritepage")
    }

    override fun createAdapter(): AbsBaseAdapter<SongList.Song> {
        return LivePickerSongsAdapter(context, "my_favorite", this)
    }

    override fun initViews() {
        super.initViews()
        emptyText?.setGone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        singModeLogic = LiveChooseSingChangeModeLogic(this)
        // Add and remove events both lead to the same refresh by songId, and an id that is not in
        // the list changes nothing.
        addDisposable(RxBus.getInstance().toObservable(RoomSongAddEvent::class.java).subscribe {
            notifySingBtnUpdate(it.songId)
        })
        addDisposable(RxBus.getInstance().toObservable(RoomSongRemoveEvent::class.java).subscribe {
            notifySingBtnUpdate(it.songId)
        })
    }
}
