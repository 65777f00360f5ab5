/*
 * Abstract base for list items that play a recording with synced lyrics and a prelude-skip page.
 * Each model builds a MediaPlayerController from the tweet's recording when it is created. When
 * scrolling settles on an item, its lyrics are fetched, and the callback stores lyricInfo on the
 * holder and marks the lyric start on both progress bars. Control-display events use that start to
 * switch the ViewAnimator between the main page (child 0) and the skip page (child 1). Button
 * wiring happens once per holder in getViewHolder, while onBindData resets lyric state and
 * refreshes user info and the sing icon on every bind.
 */
package com.lorrenia.quasato.detail.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ViewAnimator
import com.lorrenia.baserecord.general.ui.lyric.PlayLyricView
import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.TweetContainerBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.general.player.MediaPlayerController
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playdetail.view.UserInfoItemView
import com.lorrenia.quasato.player.template.download.LyricDownloader
import com.lorrenia.quasato.playerold.playlist.AtUserModel
import com.lorrenia.quasato.shared.models.bean.LyricInfo
import com.lorrenia.starmakerapp.R
import events.ControlDisplayedEvent
import events.ProgressChangedEvent
import events.ScrollChangedEvent

internal abstract class RecordExhibitComponent<V : RecordExhibitComponent.ViewHolder<M>, M : RecordExhibitComponent.RecordModel>(context: Context, fixedParams: Map<String, Any?>, override val interaction: RecordInteraction, val followEvent: String) :
    BaseExhibitComponent<V, M>(context, fixedParams, interaction) {

    /**
     * Each callback receives the item's container, and onSkipPrelude also receives the lyric start
     * read from the holder's lyricInfo.
     */
    interface RecordInteraction : BaseExhibitComponent.Interaction {

        fun onSingClick(origin: TweetContainerBean)

        fun onSkipPrelude(origin: TweetContainerBean, skipped: Int)

        fun onGiftClick(origin: TweetContainerBean)

    }

    /**
     * Keeps a reference to the holder, which may be rebound to another item before the download
     * finishes.
     */
    class LyricDownloadCallback(val holder: ViewHolder<*>) : LyricDownloader.LyricDownloadListener {

        override fun onLyricDownload(lyricInfo: LyricInfo) {
            // The songId check drops lyrics that arrive after the holder was rebound to a
            // different recording.
            if (holder.model.mediaPlayer?.songId == lyricInfo.songId) {
                this.holder.lyricInfo = lyricInfo
                holder.lrcLyric.setLyric(lyricInfo)

                // Mark the lyric start on the progress bars unless this is a hook clip
                if (holder.model.mediaPlayer?.playlistType != "hook" && lyricInfo.start >= 5000
                ) {
                    // Example: a start of 8000 puts both indicators at 8000, while a start of 3000
                    // resets them to 0.
                    holder.skbSeeker2.setIndicatorProgress(lyricInfo.start)
                    holder.pgbProgress3.setIndicatorProgress(lyricInfo.start)

                } else {
                    holder.skbSeeker2.setIndicatorProgress(0)
                    holder.pgbProgress3.setIndicatorProgress(0)
                }
            }

        }

        /**
         * Failures are ignored, so lyricInfo stays null: the prelude button then does nothing and
         * the skip page never shows.
         */
        override fun onLyricDownloadFailed(code: Int, message: String?) {
        }
    }

    abstract class ViewHolder<T : RecordModel>(view: View) : BaseExhibitComponent.ViewHolder<T>(view) {

        val lytMajor: ViewAnimator by bindView(R.id.Rq)
        val lrcLyric: PlayLyricView by bindView(R.id.Qp)
        val btnPrelude: Button by bindView(R.id.c2)
        val csmUserinfo: UserInfoItemView by bindView(R.id.w5)
        val imbSing: ImageButton by bindView(R.id.kc)
        val lytGift: LinearLayout by bindView(R.id.Cq)
        val lytDownload: LinearLayout by bindView(R.id.rq)

        /**
         * Set only by LyricDownloadCallback and cleared on each bind. It is read by the prelude
         * button and onControlDisplayed.
         */
        var lyricInfo: LyricInfo? = null

    }

    abstract class RecordModel(origin: TweetContainerBean, isShowed: Boolean, logRecordBean: LogRecordBean) : BaseExhibitComponent.ItemModel(origin, isShowed) {

        val mediaPlayer: MediaPlayerController?
            get() = _mediaPlayer

        private val _mediaPlayer: MediaPlayerController?

        init {
            // Computed once per model, so a later change to the tweet does not rebuild the
            // controller; a null result disables lyric fetching for the item.
            _mediaPlayer = AtUserModel.fromRecordings(origin.tweetBean?.recoding, logRecordBean, PlayExtras.PlaylistType.PLAYLIST_CUSTOM_COLLECTIONS)
            val descriptionText = origin.tweetBean?.text
            // Copies the tweet text onto the recording description only when the text is non-null,
            // so an existing description is otherwise kept.
            if (descriptionText != null) _mediaPlayer?.recordings?.recording?.recording_desc = descriptionText
        }
    }

    /**
     * One downloader per component, shared by all of its holders.
     */
    private val lyricDownloader = LyricDownloader()

    override fun onControlDisplayed(holder: V, event: ControlDisplayedEvent) {
        super.onControlDisplayed(holder, event)

        // Events reach every bound holder, so only the holder at the event's position reacts.
        if (holder.adapterPosition == event.position()) {
            if (event.isShown()) {
                // Without loaded lyrics the start is 0, so the main page is shown. Example: with a
                // start of 12000 and seeker progress 4000 the skip page shows; at progress 13000
                // the main page returns.
                val time = holder.lyricInfo?.start ?: 0
                // Show the prelude skip page while playback is still before a late lyric start
                if (holder.model.mediaPlayer?.playlistType != "hook" && time > 5000 && (holder.skbSeeker2.progress) < time) {
                    if (holder.lytMajor.displayedChild != 1) {
                        holder.lytMajor.displayedChild = 1
                    }
                } else {
                    if (holder.lytMajor.displayedChild != 0) {
                        holder.lytMajor.displayedChild = 0
                    }
                }
            } else {
                // Hiding the controls always returns the holder to the main page.
                if (holder.lytMajor.displayedChild != 0) {
                    holder.lytMajor.displayedChild = 0
                }
            }
        }
    }

    override fun onProgressChanged(holder: V, event: ProgressChangedEvent) {
        super.onProgressChanged(holder, event)

        if (holder.adapterPosition == event.position()) {
            if (!holder.isReady) {
                val region = event.progress()
                val lyricPosition = holder.model.mediaPlayer?.recordings?.lyricStartOffsetTime ?: 0L
                // The lyric view is offset by the recording's lyric start time, for example
                // progress 3000 with offset 1500 gives 4500; a missing offset counts as 0.
                holder.lrcLyric.setProgress(region + lyricPosition)
            }
        }
    }

    override fun onScrollChanged(holder: V, event: ScrollChangedEvent) {
        super.onScrollChanged(holder, event)

        if (holder.adapterPosition == event.position()) {
            // A fetch with a new callback starts every time scroll state 0 is reported for this
            // item and a player exists.
            if (event.scrollState() == 0 && holder.model.mediaPlayer != null) {
                holder.model.mediaPlayer?.let {
                    lyricDownloader.fetchLyric(
                        it.lyricUrl,
                        it.songId,
                        LyricDownloadCallback(holder))
                }
            }
        } else {
            // Holders that are not the event's target fall back to the main page, so the skip page
            // does not linger on other items.
            if (holder.lytMajor.displayedChild != 0) {
                holder.lytMajor.displayedChild = 0
            }
        }
    }

    override fun onBindData(holder: V, model: M) {
        super.onBindData(holder, model)
        // Clears lyrics left from the holder's previous item; they return only after the next
        // fetch for this item.
        holder.lyricInfo = null
        holder.csmUserinfo.setType(2)
        holder.csmUserinfo.setLikeVisibility(View.GONE)
        // The log bean is built from fixedParams, with data_source used for both of its first two
        // fields; the safe casts give null for missing keys or values of another type.
        holder.csmUserinfo.setData(
            model.mediaPlayer,
            TweetTrendLogBean(
                fixedParams.get("data_source") as? String,
                fixedParams.get("data_source") as? String,
                fixedParams.get("data_source_index") as? String,
                fixedParams.get("data_grade") as? Int,
                fixedParams.get("r_info") as String?,
                null),
            followEvent)

        // Collab invites get a different sing icon from plain recordings.
        if (holder.model.container.tweetBean?.recoding?.recording?.isCollabInvite == true) {
            holder.imbSing.setImageResource(R.drawable.S3)
        } else {
            holder.imbSing.setImageResource(R.drawable.W3)
        }
    }

    /**
     * Listeners are set once per created holder and read holder.model when clicked, so they act on
     * whichever model is bound at that moment.
     */
    final override fun getViewHolder(parent: ViewGroup): V {
        val holder = super.getViewHolder(parent)

        holder.btnPrelude.setOnClickListener {
            // With no lyrics loaded the click is ignored, and the page stays as it is.
            holder.lyricInfo?.let {
                this.interaction.onSkipPrelude(holder.model.container, it.start)
                holder.lytMajor.displayedChild = 0
            } ?: return@setOnClickListener
        }

        // For every record item the download row is hidden, while the gift and sing controls are
        // shown.
        holder.lytDownload.visibility = View.GONE

        holder.lytGift.visibility = View.VISIBLE
        holder.lytGift.setOnClickListener {
            this.interaction.onGiftClick(holder.model.container)
        }

        holder.imbSing.visibility = View.VISIBLE
        holder.imbSing.setOnClickListener {
            this.interaction.onSingClick(holder.model.container)
        }

        // Relies on the base getViewHolder returning an instance of V.
        return holder as V
    }

}
