/*
 * An abstract list-card component that binds a tweet view model to a holder, sends taps on the
 * card and its close view to an Interaction, and builds the tracking parameters for exposure and
 * click logs. The bound model is stored as a view tag under R.id.J1, so listeners set once in
 * getViewHolder read whatever model is bound when the tap happens. Exposure is delayed:
 * onViewVisible schedules a main-thread task kept in holder.callback, and onBindData and
 * onDetached cancel it. model.isShow is the flag both the visibility and click paths check before
 * reporting exposure.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import config.AppConfig
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.tweet.TrendBaseTweetViewModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.viewholder.TrendPopularPostBaseCardViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers as Schedulers
import java.util.concurrent.TimeUnit

abstract class TrendBaseSmallPostCardComponent<VH : TrendPopularPostBaseCardViewHolder, M : TrendBaseTweetViewModel>
/**
 * @param mInteraction        点击回调
 * @param extraLogPrams 业务方数据埋点参数
 * @param isNeedUserIdLog 是否需要 user_id 字段埋点
 */(var mInteraction: Interaction<M>?, val extraLogPrams: Map<String, Any>? = null, private val isNeedUserIdLog: Boolean? = false) : TraceLegoComponent<VH, M>() {

    /**
     * Listeners are attached once per holder, not per bind, so they must fetch the model from the
     * view tag rather than capture it.
     */
    override fun getViewHolder(parent: ViewGroup): VH {
        val holder = this.createMusicViewHolder(parent)
        holder.itemView.setOnClickListener { v ->
            val tag = getTagModelByKey(v, R.id.J1)
            // The tag is null until onBindData has run, so taps on an unbound holder are ignored.
            if (tag != null) {
                logCardClick(holder, tag)
                mInteraction?.onItemClick(v.context, getRealIndex(holder), tag, holder.adapterPosition)
            }
        }
        holder.ivCloseForYou.setOnClickListener { v ->
            val model = getTagModelByKey(v, R.id.J1)
            if (model != null) {
                mInteraction?.onSecondaryClickTrack(getLogParams(holder, model))
                mInteraction?.onSecondaryClick(v.context, model)
            }
        }
        return holder
    }

    abstract fun createMusicViewHolder(parent: ViewGroup): VH

    /**
     * The pending exposure task is cancelled before the holder takes new data, so a timer started
     * for the previous model cannot fire.
     */
    override fun onBindData(holder: VH, model: M) {
        this.disposeShowLog(holder, "onBindData")
        holder.itemView.setTag(R.id.J1, model)
        holder.ivCloseForYou.setTag(R.id.J1, model)
        holder.bind(model)
    }

    /**
     * Subclasses can override this to pass a different position as cardPosition to onItemClick.
     */
    open fun getRealIndex(holder: VH): Int {
        return holder.adapterPosition
    }



    override fun onDetached(holder: VH) {
        super.onDetached(holder)
        disposeShowLog(holder, "onDetached")
    }

    /**
     * Cancels the delayed exposure task, if any, and clears the holder's reference to it.
     */
    private fun disposeShowLog(holder: VH, stag: String) {
        holder.callback?.run {
            if (!isDisposed) {
                dispose()
                holder.callback = null
            }
        }
    }

    override fun onViewVisible(holder: VH, model: M) {
        // A model already marked as exposed is not scheduled again.
        if (model.isShow) return

        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val locationY = location[1]

        // With getScreenHeight 2000 and getRealScreenHeight 2200, a card at y 1900 passes, while a
        // card at y 2100 with height 300 fails both checks.
        if (locationY < ScreenUtils2.getScreenHeight() || locationY + height < ScreenUtils2.getRealScreenHeight()) {
            disposeShowLog(holder, "onViewVisible")
            // Report the exposure after a delay, only if the card is still attached
            holder.callback = Schedulers.mainThread()
                    .scheduleDirect({
                        // -1 is RecyclerView's NO_POSITION; a card that was removed or detached
                        // during the delay reports nothing.
                        if (isAttachedToWindow(holder) && holder.adapterPosition != -1) {
                            model.isShow = true
                            mInteraction?.onCardExposed(getLogParams(holder, model))
                        }
                    }, AppConfig.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
        }
    }

    private fun isAttachedToWindow(holder: VH): Boolean {
        return holder.itemView.isAttachedToWindow
    }

    @Suppress("UNCHECKED_CAST")
    private fun getTagModelByKey(view: View, key: Int): M? {
        return view.getTag(key) as M?
    }


    /**
     * A tap on a card not yet reported as exposed sends the exposure first, so every click log has
     * a matching exposure.
     */
    private fun logCardClick(holder: VH, model: M) {
        if (!model.isShow) {
            mInteraction?.onCardExposed(getLogParams(holder, model))
            model.isShow = true
        }
        mInteraction?.onCardTrack(getLogParams(holder, model))
    }

    /**
     * index and data_source_index both hold the adapter position; missing r_info or trace_id
     * become "NO_DATA", and extraLogPrams is added last, so its keys replace any built-in key of
     * the same name.
     */
    fun getLogParams(holder: VH, model: M?): Map<String, Any?> {
        val logParams = ArrayMap<String, Any?>()
        logParams["index"] = holder.adapterPosition
        logParams["data_source_index"] = holder.adapterPosition
        if (model != null && model.tweetId != null) logParams["sm_id"] = model.tweetId
        if (model != null && model.tweetType != null) logParams["sm_type"] = model.tweetType
        if (model != null && model.tweetType != null) logParams["container_type"] = model.tweetType
        if (isNeedUserIdLog == true) {
            logParams["user_id"] = model?.tweetBean?.userId
        }
        if (model != null && model.tweetBean != null && model.tweetBean?.rReason != null) logParams["reason"] = model.tweetBean?.rReason
        logParams["r_info"] = model?.tweetBean?.rInfo ?: "NO_DATA"

        logParams["trace_id"] = model?.tweetBean?.traceId ?: "NO_DATA"
        if (extraLogPrams != null) {
            logParams.putAll(extraLogPrams)
        }
        return logParams
    }



    /**
     * Callbacks for the host: the on...Track and onCardExposed methods receive getLogParams
     * output, and the click methods receive the bound model.
     */
    interface Interaction<M : TrendBaseTweetViewModel> {
        fun onCardExposed(params: Map<String, Any?>)
        fun onCardTrack(params: Map<String, Any?>)

        fun onSecondaryClickTrack(params: Map<String, Any?>)

        fun onItemClick(ctx: Context, cardPosition: Int, tweetBean: M, index: Int)

        fun onSecondaryClick(ctx: Context, tweetBean: M?)
    }
}
