/*
 * Binds audio tweet items whose media plays as a photo album, and drives that playback as the list
 * scrolls. createHolder builds an AudioHolder whose AlbumPresenter has autoplay off, and
 * onBindViewHolder only draws the cover. onPlaybackEvent then compares the holder's adapter
 * position with the event's expected position to stop, fetch or start the album. AudioExhibitModel
 * copies follow, like and count values from the tweet, so its equality changes when any of them
 * change.
 */
package com.lorrenia.quasato.detail.component

import albumloader.AlbumFetcher
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.mvp.base.SMBaseActivity
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.album.mv.AlbumPresenter
import com.lorrenia.quasato.general.album.mv.AlbumView
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import exhibit.ExhibitScrollEvent

class AudioExhibitAdapter(
    context: Context,
    fixedParams: Map<String, Any>,
    interaction: LyricTweetItem.LyricTweetListener
) : LyricTweetItem<AudioExhibitAdapter.AudioHolder, AudioExhibitAdapter.AudioExhibitModel>(context, fixedParams, interaction) {
    override fun createHolder(parent: ViewGroup): AudioHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_detail_exhibit_audio, parent, false)
        return AudioHolder(view)
    }

    /**
     * Draws only the cover; the album itself is loaded later in onPlaybackEvent.
     */
    override fun onBindViewHolder(holder: AudioHolder, model: AudioExhibitModel) {
        super.bindTweetItem(holder, model)
        holder.albumPresenter.setCover(model.mediaSource()?.coverUrl(), R.color.black, true)
    }

    /**
     * Branches are tried in order and the first match wins: holders off the expected position
     * stop, a holder at that position with state 0 and no album fetches one, a playing holder is
     * left alone, and a loaded but paused album restarts. Example: expected 3, holder at 3, state
     * 1, no album, not playing: no branch matches and nothing happens.
     */
    override fun onPlaybackEvent(holder: AudioHolder, event: ExhibitScrollEvent) {
        super.onExhibitScroll(holder, event)
        if (holder.getAdapterPosition() != event.getExpected()) {
            if (holder.albumPresenter.isPlaying()) {
                holder.albumPresenter.stop()
            }
        } else if (holder.getAdapterPosition() == event.getExpected()
            && event.getState() == 0
            && !holder.albumPresenter.hasAlbum()) {
            // The callback reads boundModel() again when it runs, so if the holder was rebound to
            // other media in the meantime, the fetched album is not applied to the wrong item.
            holder.boundModel().mediaSource()?.let { item ->
                AlbumFetcher.fetch(item.mediaId(), item.mediaId()) { isPlaying, isSessionMatched, currentAlbum, currentIndex, currentSp ->
                    if (holder.boundModel().mediaSource()?.mediaId() == currentSp && isPlaying) {
                        if (currentAlbum?.hasPhotos() == true) {
                            holder.albumPresenter.setAlbum(currentAlbum)
                                .start()
                        }
                    }
                }
            }
        } else if (holder.getAdapterPosition() == event.getExpected()
            && holder.albumPresenter.isPlaying()) {
            // 无需处理
        } else if (holder.getAdapterPosition() == event.getExpected()
            && holder.albumPresenter.hasAlbum()
            && !holder.albumPresenter.isPlaying()) {
            holder.albumPresenter.start()
        }

    }

    class AudioHolder(view: View) : LyricTweetItem.LyricViewHolder<AudioExhibitModel>(view) {

        val album: AlbumView by bindView(R.id.abm_album)

        /**
         * Built when the holder is created; the cast requires the item view's context to be an
         * SMBaseActivity and throws ClassCastException otherwise.
         */
        val albumPresenter = AlbumPresenter(itemView.context as SMBaseActivity, album)

        /**
         * Autoplay is off, so playback is left to the start() calls in onPlaybackEvent.
         */
        init {
            albumPresenter.setAutoPlay(false)
        }
    }

    class AudioExhibitModel(
        origin: TweetContainerBean,
        isShowed: Boolean,
        logRecordBean: LogRecordBean,
    ) : LyricTweetItem.TweetLyricModel(origin, isShowed, logRecordBean) {

        @JvmField
        val tweetId: String = origin.tweetBean?.tweetId ?: ""

        // Bit flags: 1 = tweet author followed, 2 = recording owner followed, 4 = invited user followed
        @JvmField
        var followFlags: Int = (if (origin.tweetBean?.user?.isFollowed == true) 1 else 0) +
                (if (origin.tweetBean?.recoding?.user?.isFollowed == true) 2 else 0) +
                (if (origin.tweetBean?.recoding?.user_invite?.isFollowed == true) 4 else 0)

        @JvmField
        var liked: Boolean = origin.tweetBean?.isLiked() ?: false

        @JvmField
        var commentCount: Int = origin.tweetBean?.commentNum?.toInt() ?: 0

        @JvmField
        var repostCount: Int = origin.tweetBean?.repostNum?.toInt() ?: 0

        @JvmField
        var shareCount: Int = origin.tweetBean?.shareNum?.toInt() ?: 0

        /**
         * Compares only the six fields declared here and ignores what is passed to the parent,
         * such as isShowed. followFlags is compared as one sum: author and invited user followed
         * gives 1 + 4 = 5, so a change to any single follow state makes the models unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AudioExhibitModel) return false

            if (tweetId != other.tweetId) return false
            if (followFlags != other.followFlags) return false
            if (liked != other.liked) return false
            if (commentCount != other.commentCount) return false
            if (repostCount != other.repostCount) return false
            if (shareCount != other.shareCount) return false

            return true
        }

        /**
         * Combines the same six fields with the usual multiplier of 31, so models that are equal
         * also hash alike.
         */
        override fun hashCode(): Int {
            var result = tweetId.hashCode()
            result = 31 * result + followFlags
            result = 31 * result + liked.hashCode()
            result = 31 * result + commentCount
            result = 31 * result + repostCount
            result = 31 * result + shareCount
            return result
        }
    }
}
