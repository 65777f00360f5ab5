/*
 * Shows a radio playlist as a feed card, reusing the music-tweet holder and its like, comment and
 * share layout. onBindData fills the card from the wrapped PlayListDetailModel, hides the
 * tweet-only sections, and re-attaches every listener on each bind so that each one captures the
 * model currently bound. Opening the detail page is handled here, while like, user and share
 * actions are passed to the optional PlayListCallback. With a null callback, those three taps only
 * run their local effects, such as the heart animation.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.CountFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.setVisibleIfNotEmpty
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.playlist.PlayListDetailActivity
import com.lorrenia.quasato.view.animView.HeartView
import com.lorrenia.quasato.shared.models.PlayListDetailModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicAudioViewHolder
import com.lorrenia.quasato.trend.viewholder.TrendTweetMusicViewHolder
import com.lorrenia.starmakerapp.R
import analytics.events.EventTracker

/**
 * 电台播单组件
 */
class TrendTweetMusicAudioPlayListComponent(val callback: PlayListCallback?, val isForFamily: Boolean = false) : TraceLegoComponent<TrendTweetMusicViewHolder, TrendTweetMusicAudioPlayListComponent.TrendTweetMusicAudioPlayListViewModel>() {

    override fun getViewHolder(parent: ViewGroup): TrendTweetMusicViewHolder {
        // Inflates layout Bc and creates a TrendTweetMusicAudioViewHolder, passing false, null and
        // the family flag.
        return TrendTweetMusicAudioViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Bc, parent, false), false, null, isForFamily)
    }

    override fun onBindData(holder: TrendTweetMusicViewHolder, model: TrendTweetMusicAudioPlayListViewModel) {
        holder.bindModel(model)
        holder.itemView.run {
            // A null description hides the text view; a non-null one, even when empty, is shown in
            // colour P.
            model.playList.desc?.let {
                holder.recordingDescText.text = it
                holder.recordingDescText.setTextColor(ResourceUtils.getColor(SharedR.color.P))
                holder.recordingDescText.isVisible = true
            } ?: run {
                holder.recordingDescText.isVisible = false
            }
            // The play total is shown through CountFormatUtils, with 4 dp of padding between the
            // count and its compound drawable.
            holder.playNumText.text = CountFormatUtils.formatCount(model.playList.playTotal)
            holder.playNumText.compoundDrawablePadding = ResourceUtils.dpToPx(4)
            holder.recordingCover.setBackgroundResource(R.drawable.P2)
            holder.trendFunctionLayout.setBackgroundColor(0)
            holder.trendFunctionLayout.visibility = View.VISIBLE
            // Despite the layout names, the share area reports a playlist click and the comment
            // area reports a user click.
            holder.shareLayout.setOnClickListener {
                callback?.onPlayListClick(model.playList)
            }
            holder.commentLayout.setOnClickListener {
                // The user id comes from the view model's user, while the fn view below uses the
                // playlist author.
                callback?.onUserClick(model.playList.playListId, model.user?.userID)
            }
            holder.likeLayout.setOnClickListener {
                // The heart animates toward the opposite of the current like state before the
                // callback runs, so the callback is expected to update isLike and the counts.
                if (!model.playList.isLike()) {
                    holder.heartView.setState(HeartView.HeartAnimState.LIKE, true)
                } else {
                    holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, true)
                }
                // Qualified this is needed because, inside run, plain this is the item view.
                callback?.onLikeClick(this@TrendTweetMusicAudioPlayListComponent, holder, model)
            }
            // Inside run, this listener and the findViewById calls below act on itemView: a tap on
            // the card opens the detail page, and a tap on Sl opens it with openPlay set.
            setOnClickListener {
                PlayListDetailActivity.start(it.context, model.playList.playListId)
            }
            findViewById<View>(R.id.Sl).setOnClickListener {
                PlayListDetailActivity.start(it.context, model.playList.playListId, openPlay = true)
            }
            findViewById<View>(R.id.Sl).setBackgroundResource(R.drawable.P2)
            findViewById<View>(R.id.fn).setOnClickListener {
                // The click is tracked with the author id and a LogRecordBean built from empty
                // strings and zero.
                EventTracker.trackUserClick(it.context, model.playList.author?.userID, LogRecordBean("", "", 0))
            }

            // At bind time the heart is set without animation, so a recycled holder shows the
            // correct state at once.
            if (model.playList.isLike()) {
                holder.heartView.setState(HeartView.HeartAnimState.LIKE, false)
                holder.likeNumText.setTextColor(ResourceUtils.getColor(SharedR.color.G0))
            } else {
                holder.heartView.setState(HeartView.HeartAnimState.UNLIKE, false)
                holder.likeNumText.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.share.R.color.b))
            }
            // A null formatted number becomes empty text.
            holder.likeNumText.text = NumberFormatUtils.formatNumber(model.playList.likeNum) ?: ""
            holder.commentLayout.visibility = View.VISIBLE
            holder.commentLayout.isEnabled = true
            holder.shareNumText.text = NumberFormatUtils.formatNumber(model.playList.shareNum) ?: ""
            holder.shareNumText.setVisibleIfNotEmpty()
            holder.songNameText.text = model.playList.name

            // The holder is shared with tweet cards, so the sections that apply only to tweets are
            // hidden on every bind to clear state left by a recycled holder.
            holder.joinLayout.visibility = View.GONE
            holder.forYouLayout.visibility = View.GONE
            holder.profilePinLayout.visibility = View.GONE
            holder.symbolLayout.visibility = View.GONE
            holder.familyMomentPinLayout.visibility = View.GONE
            holder.giftView.visibility = View.GONE
        }
    }

    /**
     * No visibility work is done for playlist cards.
     */
    override fun onViewVisible(holder: TrendTweetMusicViewHolder, model: TrendTweetMusicAudioPlayListViewModel) {
    }

    /**
     * Wraps a PlayListDetailModel so that it fits the component's TrendTweetMusicAudioViewModel
     * type.
     */
    class TrendTweetMusicAudioPlayListViewModel(val playList: PlayListDetailModel) : TrendTweetMusicAudioViewModel()

    /**
     * Receives the taps the component does not handle itself; each method is called from a
     * listener attached in onBindData.
     */
    interface PlayListCallback {
        fun onUserClick(playlistId: Long, playlistUserId: String?)
        fun onLikeClick(component: TrendTweetMusicAudioPlayListComponent, holder: TrendTweetMusicViewHolder, model: TrendTweetMusicAudioPlayListViewModel)
        fun onPlayListClick(model: PlayListDetailModel)
    }
}
