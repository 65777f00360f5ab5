/*
 * Builds the shared view holder logic for trend recording cards: subclasses supply the holder, and
 * this class wires clicks, binds the model and logs exposure and click events through
 * CardInteraction. Click listeners are set once per holder and read the current model from a view
 * tag that onBindData writes, so a recycled holder always acts on its latest model. A model's
 * isShow flag means exposure is logged at most once per model, either by the delayed visibility
 * task or just before the first click. The pending exposure task is kept on holder.callback and
 * cancelled on rebind and detach.
 */
package com.lorrenia.quasato.trend.component

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.collection.arrayMapOf
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.viewholder.TrendTopicSingleImageCardViewHolder
import config.AppConfig
import scheduler.MainThreadScheduler
import java.util.concurrent.TimeUnit

@SuppressLint("LongLogTag")
abstract class TrendTopicBaseRecordingCardComponent<VH : TrendTopicSingleImageCardViewHolder, M : TrendTweetMusicViewModel>(
    var mInteraction: CardInteraction<M>?,
    val extraLogPrams: Map<String, Any?>? = null,
    private val isNeedUserIdLog: Boolean? = false
) : TraceLegoComponent<VH, M>() {

    /**
     * Called once for each new holder from getViewHolder, before any listeners are attached.
     */
    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    /**
     * Returns null when the view has no tag under this key, which makes the click handlers do
     * nothing.
     */
    @Suppress("UNCHECKED_CAST")
    private fun View.getTagModelByKey(key: Int): M? = getTag(key) as M?

    override fun getViewHolder(parent: ViewGroup): VH {
        // The listeners below are registered once here, not in onBindData, so they look up the
        // model at click time rather than capturing it.
        val holder = createMusicViewHolder(parent)
        holder.itemView.setOnClickListener {
            val model = it.getTagModelByKey(R.id.tag_trend_model) ?: return@setOnClickListener
            logCardClick(holder, model)
            // The adapter position is passed as both position and index.
            mInteraction?.onItemClick(it.context, holder.adapterPosition, model, holder.adapterPosition)
        }

        holder.ivRecordingCover.setOnClickListener {
            val model = it.getTagModelByKey(R.id.tag_trend_model) ?: return@setOnClickListener
            logCardClick(holder, model)
            mInteraction?.onActionClick(it.context, holder.adapterPosition, model, holder.adapterPosition)
        }
        return holder
    }

    /**
     * Logs exposure before the click when it has not been logged yet, so a click event is never
     * sent for a model without an exposure event.
     */
    private fun logCardClick(holder: VH, model: M) {
        if (!model.isShow) {
            mInteraction?.logExposure(getLogParams(holder, model))
            model.isShow = true
        }
        mInteraction?.logClick(getLogParams(holder, model))
    }

    override fun onBindData(holder: VH, model: M) {
        // Cancels any exposure task scheduled for the model this holder showed before, so it
        // cannot log for the old model after the rebind.
        disposeShowLog(holder, "onBindData")
        holder.itemView.setTag(R.id.tag_trend_model, model)
        holder.ivRecordingCover.setTag(R.id.tag_trend_model, model)
        // All three views get the same model, so every click listener on this holder finds it.
        holder.originParent.setTag(R.id.tag_trend_model, model)
        holder.bind(model)
        // The origin area takes clicks only for reposts. For any other tweetType, clicks there
        // pass through to the views beneath it.
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    override fun onDetached(holder: VH) {
        super.onDetached(holder)
        disposeShowLog(holder, "onDetached")
    }

    private fun isAttachedToWindow(holder: VH): Boolean = holder.itemView.isAttachedToWindow
    override fun onViewVisible(holder: VH, model: M) {
        // Skips cards whose exposure is already logged, so scrolling back does not schedule
        // another task.
        if (model.isShow) return
        //验证是否中间位置
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val h = holder.itemView.height
        val y = location[1]
        //区间是否在屏幕中间
        if (y >= ScreenUtils.showThresholdTop() && y + h >= ScreenUtils.showThresholdBottom()) return
        disposeShowLog(holder, "onViewVisible")
        // Exposure is logged only after AppConfig.getShowLogDelayMillis() passes. A rebind or detach
        // cancels it first, and the task checks again that the view is attached and has an adapter
        // position (-1 means none).
        holder.callback = MainThreadScheduler.get().scheduleDelayed({
            if (isAttachedToWindow(holder) && holder.adapterPosition != -1) {
                model.isShow = true
                mInteraction?.logExposure(getLogParams(holder, model))
            }
        }, AppConfig.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
    }

    /**
     * Disposes a live task and clears the reference, so a new task can be stored in its place.
     */
    private fun disposeShowLog(holder: VH, lodTag: String) {
        holder.callback?.let {
            if (!it.isDisposed) {
                holder.callback?.dispose()
                holder.callback = null
            }
        }
    }

    /**
     * Both index keys carry the holder's adapter position. Song, recording, id and type keys are
     * added only when their values are non-null, but user_id is added whenever isNeedUserIdLog is
     * true, even if it is null.
     */
    fun getLogParams(holder: VH, model: M?): Map<String, Any?> {
        return arrayMapOf<String, Any?>().apply {
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            model?.tweetId?.let { put("sm_id", it) }
            model?.tweetType?.let { put("sm_type", it) }
            model?.theMusic?.song?.let {
                put("song_id", it.id)
                put("duration", it.duration)
            }
            model?.theMusic?.recording?.let {
                put("recording_id", it.id)
                put("media_type", it.media_type)
            }
            if (isNeedUserIdLog == true) {
                put("user_id", model?.theMusic?.user?.userID)
            }
            // A missing rInfo or traceId is sent as "NO_DATA" rather than left out.
            put("r_info", if (model?.tweetBean?.rInfo == null) "NO_DATA" else model?.tweetBean?.rInfo)
            put("trace_id", if (model?.tweetBean?.traceId == null) "NO_DATA" else model?.tweetBean?.traceId)
            // Extra params are put last, so they replace any key of the same name set above.
            extraLogPrams?.let { putAll(it) }
        }
    }

    interface CardInteraction<M : TrendTweetMusicViewModel> {
        fun onItemClick(ctx: Context, position: Int, model: M, index: Int)
        fun onActionClick(ctx: Context, position: Int, model: M, index: Int)
        fun logExposure(params: Map<String, Any?>)
        fun logClick(params: Map<String, Any?>)
    }
}
