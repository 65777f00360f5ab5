/*
 * Lists history or favorite songs in the live song picker, extending the jukebox adapter with an
 * order button and tracking. A full bind sets that button's icon and enabled state from
 * SongHelper's ordered state and sends a show event once per song object. A partial bind with the
 * update_sing_btn payload refreshes only the button. Clicks from each holder pass through the
 * companion's debounced onSongItemClick, which sends menu button taps to reportSongClick and play
 * button taps to the listener.
 */
package com.lorrenia.livelib.room.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import songpicker.SongHelper
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.adapter.JukeboxMySongsRecyclerViewAdapter
import com.lorrenia.quasato.general.adapter.LiveBelvoVelJukeboxHolder
import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.online.event.LiveSongOrderSuccessEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as SharedR
import eventbus.EventBus

/**
 * Desc:
 * 直播点歌弹窗中的历史歌单/红心歌单列表的Adapter
 * .interface onSongOrderListener 点击播放按钮的时候的回调
 * .companion object onSongItemClick 处理点击事件的逻辑，首先会使用holder中的button的id,分别和item传入的view参数的id进行比较，根据比较的情况，回调监听的方法
 */
class LivePickerSongsAdapter(mContext: Context?, pageFromg: String?, private val listener: OnSongOrderListener) : JukeboxMySongsRecyclerViewAdapter(mContext, pageFromg) {

    companion object {
        /**
         * Matches the tapped view's id against the holder's two buttons; a null view, or an id
         * that matches neither, does nothing.
         */
        private fun onSongItemClick(holder: LiveBelvoVelJukeboxHolder, adapter: LivePickerSongsAdapter, song: SongList.Song?, po: Int, view: View?) {
            // Returns early when ClickThrottle reports a click inside the 600 window, so rapid
            // repeated taps act only once.
            if (ClickThrottle.DebounceHelper.isFastClick(600)) return
            if (view?.id == null) return
            when (view.id) {
                holder.menuButton.id -> adapter.reportSongClick(song, adapter.pageName, po, holder)
                holder.playButton.id -> adapter.listener.onSongOrder(song, adapter.pageName, po, holder)
            }
        }
    }

    /**
     * Only the page name my_songs selects the past-songs event; any other name, null included,
     * selects the favorite-songs event.
     */
    private val pastSongsClickEvent: String
        get() = if (pageName == "my_songs") "live_liverequestsong_pastsongsbtn_click" else "live_liverequestsong_favoritesongbtn_click"

    private val pastSongsShowEvent: String
        get() = if (pageName == "my_songs") "live_liverequestsong_pastsongsbtn_show" else "live_liverequestsong_favoritesongbtn_show"

    interface OnSongOrderListener {
        fun onSongOrder(song: SongList.Song?, pagefrom: String?, position: Int, mySongsViewHolder: RecyclerView.ViewHolder)
    }

    /**
     * Shows the ordered icon and disables the button when SongHelper reports the song as ordered,
     * so it cannot be ordered twice; holders of other types are skipped.
     */
    private fun updateFavoriteIcon(holder: RecyclerView.ViewHolder, songsBean: SongList.Song?) {
        val holder = holder as? LiveBelvoVelJukeboxHolder
        holder?.let {
            val songId = songsBean?.id ?: ""
            val isSinged = SongHelper.isSongOrdered(songId)

            with(it.playButton!!) {
                setImageResource(if (isSinged) SharedR.drawable.ic_live_song_ordered else SharedR.drawable.ic_live_song_order)
                isEnabled = !isSinged//已点过则禁用
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val songsBean = getItem(position)
        //更新播放按钮的图标
        updateFavoriteIcon(holder, songsBean)
        // isShow is stored on the song object itself, so the show event fires on the first bind
        // only, and rebinding or scrolling back does not resend it.
        if (!songsBean.isShow) {
            //埋点
            val absoluteAdapterPosition = holder.absoluteAdapterPosition
            AnalyticsTracker.trackEvent(pastSongsShowEvent,
                AnalyticsTracker.EventBuilder().putInt("position", absoluteAdapterPosition)
                    .putString("songid", songsBean.id))
            songsBean.isShow = true
        }
    }

    /**
     * Every view type gets the pick-song layout and a LiveBelvoVelJukeboxHolder, which the casts
     * in the other methods rely on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_live_pick_song_jukebox, parent, false).run {
            LiveBelvoVelJukeboxHolder(this)
        }


    /**
     * The click lambda captures the position at bind time, and that position is what
     * reportSongClick and the listener receive.
     */
    override fun bindSongHolder(holder: RecyclerView.ViewHolder?, position: Int, songsBean: SongList.Song?) {
        (holder as? LiveBelvoVelJukeboxHolder)?.let { jukeboxHolder ->
            jukeboxHolder.bind(songsBean) {
                onSongItemClick(jukeboxHolder, this, songsBean, position, it)
            }
        }
    }

    /**
     * Handles menu button taps: it shows the message SongHelper builds for the song, refreshes the
     * button state, tracks the click with the holder's current position and posts
     * LiveSongOrderSuccessEvent; a null song does nothing.
     */
    override fun reportSongClick(songsBean: SongList.Song?, pagefrom: String?, position: Int, mySongsViewHolder: RecyclerView.ViewHolder) {
        songsBean?.let {
            val songName = SongHelper.liveOrderMessage(it)
            ToastUtils.show(songName)
            updateFavoriteIcon(mySongsViewHolder, songsBean)
            val absoluteAdapterPosition = mySongsViewHolder.absoluteAdapterPosition
            AnalyticsTracker.trackEvent(pastSongsClickEvent, AnalyticsTracker.EventBuilder()
                .putInt("position", absoluteAdapterPosition)
                .putString("songid", songsBean.id))
            EventBus.getInstance().post(LiveSongOrderSuccessEvent(it.id, songName, true))
        }
    }

    /**
     * Empty payloads mean a full rebind; otherwise only update_sing_btn payloads refresh the order
     * button, and any other payload is ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                when (payload) {
                    "update_sing_btn" -> updateFavoriteIcon(holder, getItem(position))
                }
            }
        }
    }
}
