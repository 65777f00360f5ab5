/*
 * Shows an audio record item that can expand an album for the item the page has scrolled to.
 * Scroll events arrive through onScrollChanged. The holder at the event's position either loads an
 * album through AnalyticsTracker or shows the one it already has. Every other holder hides its
 * album. Each ViewHolder owns one AlbumController, built when the holder is built. onBindData
 * gives it the current playing URL. AudioExhibitModel copies counts and follow flags from the
 * tweet. Its equals and hashCode compare only those values, so two models of the same tweet differ
 * only when one of them changed.
 */
package com.lorrenia.quasato.detail.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.album.mv.AlbumController
import com.lorrenia.quasato.general.album.mv.AlbumView
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import tracker.AnalyticsTracker
import scroll.ScrollEvent

class AudioExhibitComponent(context: Context, fixedParams: Map<String, Any>, interaction: RecordExhibitComponent.RecordInteraction, followEvent: String) : RecordExhibitComponent<AudioExhibitComponent.ViewHolder, AudioExhibitComponent.AudioExhibitModel>(context, fixedParams, interaction, followEvent) {


    // 页面滑动
    override fun onScrollChanged(holder: ViewHolder, event: ScrollEvent) {
        // The base class handles the scroll first; the album logic below runs after it.
        super.onScrollChanged(holder, event)
        // Branches are tried in order and only the first match runs. Take a holder at position 3
        // with its album open while event.position is 5: it hides. A holder at 5 with no album and
        // event type 0 loads one. A holder at 5 that already has an album shows it.
        when {
            holder.getAlbumController().isShowing() && (holder.adapterPosition != event.position) -> {
                holder.getAlbumController().hide()// 关闭
            }
            // Loading happens only while the controller has no album. Once setAlbum succeeds,
            // later events for this position fall through to the show branch instead of loading
            // again.
            event.position == holder.adapterPosition && event.type == 0 && !holder.getAlbumController().hasAlbum() -> {
                holder.model.playerController?.apply {
                    AnalyticsTracker.loadAlbum(this.playingId, this.playingId) { success, isMaster, album, position, songId ->
                        if (holder.model.playerController?.playingId == songId && success && album != null && album.hasPhotos()) {
                            holder.getAlbumController().setAlbum(album).show()
                        }
                    }
                }
            }
            // Reached only when the album is not open on another position and the load branch did
            // not match.
            holder.adapterPosition == event.position && holder.getAlbumController().hasAlbum() -> {
                if (!holder.getAlbumController().isShowing()) {
                    holder.getAlbumController().show()// 展开
                }
            }
        }
    }



    /**
     * attachToRoot is false because RecyclerView attaches holder views itself.
     */
    override fun createHolder(parent: ViewGroup): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.h7, parent, false))

    override fun onBindData(holder: ViewHolder, model: AudioExhibitModel) {
        super.onBindData(holder, model)
        holder.getAlbumController().apply {
            // The playing URL may be null when the model has no playerController.
            bindPlayingUrl(model.playerController?.playingUrl, SharedR.color.b, true)
        }
    }

    class ViewHolder(view: View) : RecordExhibitComponent.ViewHolder<AudioExhibitModel>(view) {
        private val albumDelegate = bindView<AlbumView>(R.id.e)
        val album by albumDelegate
        /**
         * Building the controller reads album at once, so the view lookup happens in the
         * constructor. The cast throws if itemView's context is not an SMBaseActivity.
         */
        private val albumController = AlbumController(itemView.context as SMBaseActivity, album).apply {
            setEnabled(false)
        }

        fun getAlbumController(): AlbumController = albumController

    }


    class AudioExhibitModel(origin: TweetContainerBean, isShowed: Boolean, logRecordBean: LogRecordBean) : RecordExhibitComponent.RecordModel(origin, isShowed, logRecordBean) {
        @JvmField
        val tweetId: String = origin.tweetBean?.tweetId ?: ""
        @JvmField
        var followState = run {// 按位相加：1-动态作者已关注，2-录音作者已关注，4-受邀者已关注
            val authorBit = if (origin.tweetBean?.user?.isFollowed == true) 1 else 0
            val recordingUserBit = if (origin.tweetBean?.recoding?.user?.isFollowed == true) 2 else 0
            val inviteUserBit = if (origin.tweetBean?.recoding?.user_invite?.isFollowed == true) 4 else 0
            authorBit + recordingUserBit + inviteUserBit
        }
        @JvmField
        var liked = origin.tweetBean?.isLiked ?: false
        /**
         * A missing count becomes 0.
         */
        @JvmField
        var commentNum = origin.tweetBean?.commentNum?.toInt() ?: 0
        @JvmField
        var repostNum = origin.tweetBean?.repostNum?.toInt() ?: 0
        @JvmField
        var shareNum = origin.tweetBean?.shareNum?.toInt() ?: 0

        /**
         * Compares only these six fields; no state of the base RecordModel is checked.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AudioExhibitModel) return false

            if (tweetId != other.tweetId) return false
            if (followState != other.followState) return false
            if (liked != other.liked) return false
            if (commentNum != other.commentNum) return false
            if (repostNum != other.repostNum) return false
            if (shareNum != other.shareNum) return false

            return true
        }

        /**
         * Hashes the same six fields that equals compares, so equal models always hash alike.
         */
        override fun hashCode(): Int {
            var result = tweetId.hashCode()
            result = 31 * result + followState
            result = 31 * result + liked.hashCode()
            result = 31 * result + commentNum
            result = 31 * result + repostNum
            result = 31 * result + shareNum
            return result
        }

    }


}
