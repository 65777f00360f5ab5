/*
 * Shows the inherited song list through a LivePickerSongsAdapter and hands each order tap to
 * LiveChooseSingChangeModeLogic with the source "pastsongpage". It subscribes to room song add and
 * remove events on the EventBus and rebinds only the matching row's sing button. When the first
 * data load is empty, it asks the parent LivePickerSongsFragment to scroll to its last page.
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
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.event.RoomSongAddEvent
import com.lorrenia.quasato.online.event.RoomSongRemoveEvent
import com.lorrenia.quasato.online.fragment.sing.OnlineMySongFragment
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxbus.EventBus

class LiveMySongFragment : OnlineMySongFragment(), LivePickerSongsAdapter.OnSongOrderListener {

    private var singChangeModeLogic: LiveChooseSingChangeModeLogic? = null
    /**
     * Stays true until the first onDataChanged call, so only the first delivery can trigger the
     * parent scroll.
     */
    private var isFirstData = true

    override fun createAdapter(): AbsBaseAdapter<SongList.Song> {
        return LivePickerSongsAdapter(context, "my_songs", this)
    }

    override fun onDataChanged(dataList: MutableList<SongList.Song>?) {
        super.onDataChanged(dataList)
        // This is true for both null and empty lists, because a null dataList makes the expression
        // null, which is not false. Only an empty first load scrolls the parent; later empty loads
        // do not.
        if ((dataList?.isEmpty() != false)) {
            if (isFirstData) {
                (parentFragment as? LivePickerSongsFragment)?.scrollToLastPage()
            }
        }
        isFirstData = false
        // The empty text is hidden after every data change, including empty ones.
        emptyText?.setGone()
    }

    override fun onVisible(firstVisible: Boolean) {
        super.onVisible(firstVisible)
        AnalyticsTracker.trackEvent("live_liverequestsong_pastsongspage_show")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here, so onSongOrder calls made before the view exists do nothing.
        singChangeModeLogic = LiveChooseSingChangeModeLogic(this)
        addDisposable(EventBus.getDefault().ofType(RoomSongAddEvent::class.java)
            .subscribe {
                notifySingBtnUpdate(it.songId)
            })
        addDisposable(EventBus.getDefault().ofType(RoomSongRemoveEvent::class.java)
            .subscribe {
                notifySingBtnUpdate(it.songId)
            })
    }

    /**
     * 点唱, 添加到点唱列表
     */
    override fun onSongOrder(songsBean: SongList.Song?, pagefrom: String?, position: Int, mySongsViewHolder: RecyclerView.ViewHolder) {
        singChangeModeLogic?.addSongToQueue(songsBean, "pastsongpage")
    }

    private fun notifySingBtnUpdate(songId: String) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The search runs on Dispatchers.Default. A null adapter or item list yields null,
            // which the check below treats as -1 (not found).
            val index = withContext(Dispatchers.Default) {
                adapter?.items?.indexOfFirst { it?.id == songId }
            }
            if ((index ?: -1) >= 0) {
                // The "update_sing_btn" payload gives the adapter a partial bind for this one row.
                adapter.notifyItemChanged(index!!, "update_sing_btn")
            }
        }
    }

}
