/*
 * Renders one song row in a lego component list and routes its buttons by the integer from: 16 or
 * 17 means a KTV source, 18 a live source, and any other value the default mode. onBindData fills
 * the text, label style, sing count, tags and cover. It then shows either the single sing button
 * or the live add and order buttons, and wires handlers that forward to the optional
 * ClickListener. It also sets the sing button state and logs a one-time show event for live rows.
 * Ordering in live mode relies on SongHelper for the toast text, for the ordered and recommended
 * states behind the buttons, and for the message posted on the EventBus.
 */
package com.lorrenia.quasato.feature.sing.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import bus.EventBus
import com.lorrenia.quasato.core.toolkit.ClickThrottle as ClickDebouncer
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.sing.util.SongTagBinder
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.event.LiveSongOrderSuccessEvent
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.view.viewHolder.SingCommonSongListViewHolder
import com.lorrenia.starmakerapp.R.layout
import livesong.SongHelper
import page.PageNameProvider
import reporter.SearchReporter
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.view.R as ViewR

/**
 * 通用歌曲栏
 */
class CategorySongComponent(private val isFromSearch: Boolean, private val categoryId: String,val from: Int=0,val clickListener:ClickListener?= null) : LegoComponent<SingCommonSongListViewHolder, CategorySongComponent.Model>() ,
    PageNameProvider{


    override fun getViewHolder(viewGroup: ViewGroup): SingCommonSongListViewHolder {
        val root = LayoutInflater.from(viewGroup.context).inflate(layout.item_sing_common_song_list, viewGroup, false)
        return SingCommonSongListViewHolder(root)
    }

    override fun onBindData(viewHolder: SingCommonSongListViewHolder, model: Model) {
        val song = model.song
        // Worked cases: from 17 gives KTV, from 18 gives live, and the default from 0 gives
        // neither, which selects the default mode.
        val isFromKtv : Boolean = from == 17 || from == 16
        val isFromLive : Boolean = from == 18

        viewHolder.authorTextView.text = song.artist
        // Views are recycled, so every branch sets the background, text colour and compound
        // drawables, overwriting the previous row's style. showType 1 gives a padded badge with no
        // icon, 3 gives plain description text with an icon, and any other value shows the default
        // string and icon.
        when (song.showType) {
            1 -> {
                viewHolder.labelTextView.background = ResourceUtils.getDrawable(ViewR.drawable.bg_song_label_badge)
                viewHolder.labelTextView.setTextColor(ResourceUtils.getColor(R.color.song_label_badge_text))
                // A null showDesc is passed on as an empty string.
                viewHolder.labelTextView.text = ResourceUtils.formatText(song.showDesc ?: "")
                viewHolder.labelTextView.setPadding(ResourceUtils.dp(4), ResourceUtils.dp(2), ResourceUtils.dp(4), ResourceUtils.dp(2))
                viewHolder.labelTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            3 -> {
                viewHolder.labelTextView.background = null
                viewHolder.labelTextView.setTextColor(ResourceUtils.getColor(ViewR.color.song_label_text))
                viewHolder.labelTextView.text = ResourceUtils.formatText(song.showDesc ?: "")
                viewHolder.labelTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(GeneralR.drawable.ic_song_label_desc, 0, 0, 0)
            }
            else -> {
                viewHolder.labelTextView.background = null
                viewHolder.labelTextView.setTextColor(ResourceUtils.getColor(ViewR.color.song_label_text))
                viewHolder.labelTextView.setText(R.string.song_label_default)
                viewHolder.labelTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(GeneralR.drawable.ic_song_label_default, 0, 0, 0)
            }
        }
        // Only positive counts are shown: a count of 25 displays "25", and 0 or less hides the
        // view.
        if (song.sing_count > 0) {
            viewHolder.singCountTextView.visibility = View.VISIBLE
            viewHolder.singCountTextView.text = song.sing_count.toString()
        } else {
            viewHolder.singCountTextView.visibility = View.GONE
        }
        val title = song.title
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleTextView.text = title
        }
        SongTagBinder.bind(viewHolder.authorTextView,song.is_vip,song.token_price,false,song.showScore,song.isSupoortCorrectAudio,song.isLimitFree)
        val context = viewHolder.itemView.context
        // Glide is started only when the context exists and isAlive; otherwise the safe-call chain
        // stops and no cover is loaded. The same placeholder serves for both loading and error.
        val manager = if (context != null && context.isAlive())
            Glide.with(context)
        else null
        manager?.load(song.cover_image)
                ?.placeholder(R.drawable.song_cover_placeholder)
                ?.error(R.drawable.song_cover_placeholder)
                ?.into(viewHolder.coverImageView)
        viewHolder.unlockTagView.visibility = if(song.isUnlockVipSongPlayad) View.VISIBLE else View.GONE

        // Both visibilities are set on every bind because a recycled holder may have been used for
        // the other mode.
        if (isFromLive){
            viewHolder.singButton.visibility =View.GONE
            viewHolder.liveButtonsLayout.visibility =View.VISIBLE
            updateLiveSongButtons(viewHolder,song)

        }else{
            viewHolder.singButton.visibility =View.VISIBLE
            viewHolder.liveButtonsLayout.visibility =View.GONE

        }
        // KTV rows call onSongCoverClick. Default rows log the sing click with page and source
        // "selection_detail" and position -1, then call onSongItemClick. Live rows do nothing
        // here.
        viewHolder.singButtonLayout.setOnClickListener {
            if (isFromKtv) {
                clickListener?.onSongCoverClick(song)

            } else if (!isFromLive) {
                SearchReporter.logSingClick( getCurrentPageName(),getSourceName(),-1)
                clickListener?.onSongItemClick(song,viewHolder.adapterPosition)
            }
        }

        // These handlers are attached only in live mode. adapterPosition is read when the click
        // happens, so it reflects the row's position at that time.
        if (isFromLive){
            viewHolder.ivAddSong.setOnDebouncedClick {
                clickListener?.onAddSongClick(song,viewHolder.adapterPosition)
            }
            viewHolder.orderSongButton.setOnClickListener{
                handleLiveSongOrder(song,viewHolder)
            }
        }

        // Row taps act only in default mode, and only while ClickDebouncer.isBlocked() returns
        // false.
        viewHolder.itemView.setOnClickListener {
            if (!isFromKtv && !isFromLive && !ClickDebouncer.isBlocked() ){
                clickListener?.onSongRowClick(song)

            }

        }
        updateBtnSingStatus(viewHolder,isFromKtv,isFromLive,song)
        // The position is 1-based, so the first row logs 1.
        logShow(isFromLive, isFromKtv, isFromSearch,song,viewHolder.absoluteAdapterPosition + 1)


    }

    /**
     * Shows SongHelper's order message as a toast only when it is non-empty. It then refreshes the
     * add button, logs the click with the 1-based position and song id, and posts a
     * LiveSongOrderSuccessEvent with the song id (empty if null), the message and true. The event
     * is posted whether or not a message was shown.
     */
    private fun handleLiveSongOrder(
        songsBean: SongBean,
        viewHolder: SingCommonSongListViewHolder
    ) {
        val message = SongHelper.liveOrderMessage(songsBean)
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message)
        }

        //update song to request button
        updateLiveSongButtons(viewHolder,songsBean)
        AnalyticsTracker2.log("live_liverequestsong_recommendesongbtn_click",
            AnalyticsTracker2.EventBuilder()
                .putInt("position", viewHolder.absoluteAdapterPosition + 1)
                .putString("songid", songsBean.id))
        EventBus.getDefault().post(LiveSongOrderSuccessEvent(songsBean.id ?: "", message, true))

    }

    /**
     * Logs only for live rows. The isShow flag is stored on the SongBean itself, so each bean logs
     * once even when its row is rebound.
     */
    private fun logShow(fromLive: Boolean, fromKtv: Boolean, fromSearch: Boolean, songsBean: SongBean, pos: Int) {
        if (!songsBean.isShow && fromLive) {
            AnalyticsTracker2.log("live_liverequestsong_recommendesongbtn_show",
                AnalyticsTracker2.EventBuilder()
                    .putInt("position", pos)
                    .putString("songid", songsBean.id))
            songsBean.isShow = true
        }

    }

    /**
     * KTV and default rows only change the button text. Live rows also enable or disable the
     * button depending on whether SongHelper reports the song as ordered.
     */
    private fun updateBtnSingStatus(viewHolder: SingCommonSongListViewHolder, isFromKtv: Boolean, isFromLive: Boolean, songsBean: SongBean) {
        if (isFromKtv) {
            viewHolder.singButton.setText(ResourceUtils.getString(R.string.sing_btn_ktv))
        } else if (isFromLive) {
            if (SongHelper.isSongOrdered(songsBean.id)) {
                viewHolder.singButton.setText(ResourceUtils.getString(R.string.sing_btn_live_requested))
                viewHolder.singButton.setEnabled(false)
            } else {
                viewHolder.singButton.setText(ResourceUtils.getString(R.string.sing_btn_live_request))
                viewHolder.singButton.setEnabled(true)

            }
        } else {
            viewHolder.singButton.setText(ResourceUtils.getString(R.string.sing_btn_default))
        }
    }

    /**
     * A recommended song gets the requested icon and a disabled button, so it cannot be added
     * again. Otherwise the row gets the request icon and an enabled button.
     */
    private fun updateLiveSongButtons(
        viewHolder: SingCommonSongListViewHolder,
        songsBean: SongBean
    ) {
        val isRecommended = SongHelper.isRecommended(songsBean)
        viewHolder.ivAddSong.setImageResource(if(isRecommended)  R.drawable.ic_live_song_requested else R.drawable.ic_live_song_request)
        viewHolder.ivAddSong.setEnabled(!isRecommended)
    }

    /**
     * This page name and the source name below are both "selection_detail"; they are the values
     * SearchReporter.logSingClick receives.
     */
    override fun getCurrentPageName(): String {
        return "selection_detail"
    }


    data class Model(@JvmField var song: SongBean)

    override fun getSourceName(): String {
        return "selection_detail"
    }

    /**
     * Which callback fires depends on mode: onSongCoverClick for KTV, onAddSongClick for live, and
     * onSongItemClick and onSongRowClick for default rows.
     */
    interface ClickListener{
        fun onSongItemClick(songsBean: SongBean,position: Int)
        fun onSongRowClick(songsBean: SongBean)
        fun onAddSongClick(item: SongBean,position: Int)
        fun onSongCoverClick(songsBean: SongBean)
    }

}
