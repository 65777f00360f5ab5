/*
 * Binds a small recording card in a RecyclerView feed and turns its taps and its appearance on
 * screen into interaction callbacks and tracking events. getViewHolder wires the clickable
 * children once per holder, and each listener reads the model back from the view tag that
 * onBindData writes, so a recycled holder acts on its last bound model. The model's isShow flag is
 * shared state: onBindData, the delayed task from onViewVisible and logCardClick each check and
 * set it so the show event is sent once per model. getLogParams builds the payload for every
 * tracking call.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import ca0.AppConfig
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.viewholder.TrendBaseSmallRecordingCardViewHolder
import q71.a_2
import x90.CommunityRouter
import x90.DeepLinkRouter
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the holder through createMusicViewHolder. isNeedUserIdLog adds user_id to the
 * log params only when it is exactly true.
 */
abstract class TrendBaseSmallRecordingCardComponent<VH : TrendBaseSmallRecordingCardViewHolder, M : TrendTweetMusicViewModel>(interaction: Interaction<M>?, val extraLogPrams: Map<String, Any>? = null, private val isNeedUserIdLog: Boolean? = false) : TraceLegoComponent<VH, M>() {

    var mInteraction: Interaction<M>? = interaction

    interface Interaction<M: TrendTweetMusicViewModel> {
        fun trackShow(params: Map<String, Any?>)
        fun trackClick(params: Map<String, Any?>)
        fun onSongClick(ctx: Context, model: M)
        fun trackSongClick(params: Map<String, Any?>)
        fun onCardClick(ctx: Context, position: Int, model: M, index: Int)
        fun onAvatarClick(ctx: Context, positionList: Int, model: M, index: Int)
    }

    /**
     * Sent as the position argument of onCardClick and onAvatarClick next to the raw
     * adapterPosition; by default the two are equal, and subclasses can override this to report
     * another index.
     */
    open fun getRealIndex(holder: TrendBaseSmallRecordingCardViewHolder): Int {
        return holder.adapterPosition
    }

    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    /**
     * Listeners are attached once when the holder is created, not on each bind, and they capture
     * no model; a tap before the first bind finds no tag and does nothing.
     */
    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = createMusicViewHolder(parent).apply {
            itemView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music)
                    mInteraction?.onCardClick(it.context, getRealIndex(this), music, adapterPosition)
                }
            }
            songView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    mInteraction?.trackSongClick(getLogParams(this, music))
                    mInteraction?.onSongClick(it.context, music)
                }
            }
            // Repost, like, comment and share taps all log a click and then call onAvatarClick
            // with the same arguments; of these, only the comment tap sets click_song_name to
            // true.
            repostView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music)
                    mInteraction?.onAvatarClick(it.context, getRealIndex(this), music, adapterPosition)
                }
            }
            likeView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music)
                    mInteraction?.onAvatarClick(it.context, getRealIndex(this), music, adapterPosition)
                }
            }
            commentView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music, true)
                    mInteraction?.onAvatarClick(it.context, getRealIndex(this), music, adapterPosition)
                }
            }
            shareView.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music)
                    mInteraction?.onAvatarClick(it.context, getRealIndex(this), music, adapterPosition)
                }
            }
            // userView and avatarView may be null in the holder; when present, they open the
            // profile of music.user through a deep link instead of calling the interaction.
            userView?.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music, true)
                    DeepLinkRouter.route(parent.context, CommunityRouter.buildProfileUrl(music.user?.userID))
                }
            }
            avatarView?.setOnClickListener {
                getTagModelByKey(it, R.id.J1)?.let { music ->
                    logCardClick(this, music)
                    DeepLinkRouter.route(parent.context, CommunityRouter.buildProfileUrl(music.user?.userID))
                }
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    private fun getTagModelByKey(view: View, key: Int): M? {
        return view.getTag(key) as M?
    }

    override fun onBindData(holder: VH, model: M) {
        // Cancels a delayed show task still pending from the holder's previous model, so it cannot
        // fire for a card that now shows other data.
        disposeShowLog(holder, "onBindData")
        holder.apply {
            itemView.setTag(R.id.J1, model)
            shareView.setTag(R.id.J1, model)
            likeView.setTag(R.id.J1, model)
            repostView.setTag(R.id.J1, model)
            songView.setTag(R.id.J1, model)
            commentView.setTag(R.id.J1, model)
            avatarView?.setTag(R.id.J1, model)
            userView?.setTag(R.id.J1, model)
            bind(model)
            // This runs after getViewHolder's setOnClickListener, which made repostView clickable,
            // so this per-bind value wins: the repost view takes taps only when tweetType is
            // "repost".
            repostView.isClickable = model.tweetType == "repost"
        }
        // The flag lives on the model, so rebinding the same model after scrolling does not send
        // the show event again.
        if (!model.isShow) {
            mInteraction?.trackShow(getLogParams(holder, model))
            model.isShow = true
        }
    }

    private fun isAttachedToWindow(holder: VH): Boolean {
        return holder.itemView.isAttachedToWindow
    }

    override fun onViewVisible(holder: VH, model: M) {
        if (model.isShow)
            return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)

        val height = holder.itemView.height
        val top = location[1]
        // Compares the card's window top with the range from ScreenUtils2; for example, with a
        // visible bottom of 1800, a top of 1500 and a height of 200, 1700 < 1800 and a delayed
        // show is scheduled.
        if (top < ScreenUtils2.getVisibleTop() || top + height < ScreenUtils2.getVisibleBottom()) {
            disposeShowLog(holder, "onViewVisible")
            // Report the show event after a delay, only if the card is still attached
            val disposable = a_2.a().scheduleDirect(Runnable {
                // NO_POSITION means the holder no longer maps to an adapter item, and then nothing
                // is logged.
                if (isAttachedToWindow(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
                    model.isShow = true
                    mInteraction?.trackShow(getLogParams(holder, model))
                }
            }, app.prefs.AppPrefs.getLastShownTime(), TimeUnit.MILLISECONDS)
            // Kept on the holder so that disposeShowLog can cancel it from the next bind, from the
            // next schedule or from onDetached.
            holder.disposable = disposable
        }
    }

    override fun onDetached(holder: VH) {
        super.onDetached(holder)
        disposeShowLog(holder, "onDetached")
    }

    private fun disposeShowLog(holder: VH, stag: String) {
        // Disposes only a live task and then clears the field; a null or already disposed task is
        // left as it is.
        if (holder.disposable?.isDisposed == false) {
            holder.disposable?.dispose()
            holder.disposable = null
        }
    }

    /**
     * Makes sure a show event comes before any click event for the same model.
     */
    private fun logCardClick(holder: VH, data: M, isClickSongName: Boolean = false) {
        if (!data.isShow) {
            mInteraction?.trackShow(getLogParams(holder, data))
            data.isShow = true
        }
        mInteraction?.trackClick(getLogParams(holder, data, isClickSongName))
    }

    /**
     * index and data_source_index both hold adapterPosition, and sm_type and container_type both
     * hold tweetType; song and recording fields are added only when present, while playlist_id and
     * activity_id are always written and may be null.
     */
    fun getLogParams(holder: VH, data: M?, isClickSongName: Boolean = false): Map<String, Any?> {
        val params = ArrayMap<String, Any?>()
        params["click_song_name"] = isClickSongName
        params["index"] = holder.adapterPosition
        params["data_source_index"] = holder.adapterPosition
        data?.tweetId?.let {
            params["sm_id"] = it
        }
        data?.tweetType?.let {
            params["sm_type"] = it
        }
        data?.tweetType?.let {
            params["container_type"] = it
        }
        data?.theMusic?.song?.let {
            params["song_id"] = it.id
            params["duration"] = it.duration
        }
        data?.theMusic?.recording?.let {
            params["recording_id"] = it.id
            params["media_type"] = it.media_type
        }
        data?.tweetBean?.rReason?.let {
            params["reason"] = it
        }
        params["playlist_id"] = data?.playListId
        params["activity_id"] = data?.activityId
        if (isNeedUserIdLog == true) {
            params["user_id"] = data?.theMusic?.user?.userID
        }
        // When r_info or trace_id is missing, the literal "NO_DATA" is sent instead of null.
        params["r_info"] = data?.tweetBean?.rInfo ?: "NO_DATA"
        params["trace_id"] = data?.tweetBean?.traceId ?: "NO_DATA"
        // Merged last, so a caller key such as "index" replaces the computed value.
        extraLogPrams?.let {
            params.putAll(extraLogPrams)
        }
        return params
    }
}
