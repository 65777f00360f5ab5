/*
 * Binds tweet rows in a trend list and reports clicks and impressions through a TweetInteraction.
 * Each model is stored as a view tag so click handlers read the current item. An impression fires
 * once per model, either from a delayed task after the row attaches or on first click, with the
 * model's isShow flag deciding which. The pending task sits in the holder's listener and is
 * disposed on rebind and detach.
 */
package app.trend.adapter

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.prefs.AppPrefs
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.trend.bean.TrendBaseTweetViewModel
import com.lorrenia.quasato.trend.viewholder.TrendTweetBaseViewHolder
import delegate.AdapterDelegate
import yl0.a_2
import java.util.concurrent.TimeUnit

/**
 * 基础 Adapter
 */
abstract class BaseTrendAdapter<VH: TrendTweetBaseViewHolder, M: TrendBaseTweetViewModel>(
    private var mInteraction: TweetInteraction<M>?,
    private val extraLogParams: Map<String, Any?>? = null,
    private val isNeedUserIdLog: Boolean? = false
): AdapterDelegate<VH, M>() {

    /**
     * Subclasses build the concrete holder, and the base adds click listeners to it in
     * createViewHolder.
     */
    abstract fun createViewHolder3(parent: ViewGroup): VH

    override fun createViewHolder(parent: ViewGroup): VH {
        val holder = createViewHolder3(parent)
        // The model is read from the tag at click time rather than captured, so the handler
        // follows rebinding; before any bind the tag is null and the click does nothing.
        holder.itemView.setOnClickListener { v ->
            val model = getModelFromTag(v, R.id.key_model)
            if (model != null) {
                trackShow(holder, model)
                mInteraction?.onItemClick(
                    v.context,
                    getItemPosition(holder),
                    model,
                    holder.adapterPosition
                )
            }
        }
        // The close button logs the action first, then hands the model to onDetailClick.
        holder.ivCloseForYou.setOnClickListener { v ->
            val model = getModelFromTag(v, R.id.key_model)
            if (model != null) {
                mInteraction?.onActionClick(buildLogParams(holder, model))
                mInteraction?.onDetailClick(v.context, model)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, model: M) {
        // Disposes any delayed impression task left over from the item this holder showed before.
        cancelPendingTask(holder, "onBindData")
        holder.itemView.setTag(R.id.key_model, model)
        holder.ivCloseForYou.setTag(R.id.key_model, model)
        holder.bind(model)
    }

    override fun onViewDetached(holder: VH) {
        super.onViewDetached(holder)
        cancelPendingTask(holder, "onDetached")
    }

    override fun onViewAttached(holder: VH, model: M) {
        if (model.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val itemViewHeight = holder.itemView.height
        // Returns without scheduling when the row's top is at or below topVisibleBound and its
        // bottom reaches bottomVisibleBound.
        if (location[1] >= ScreenUtils2.topVisibleBound() && location[1] + itemViewHeight >= ScreenUtils2.bottomVisibleBound()) {
            return
        }

        cancelPendingTask(holder, "onViewVisible")
        // Runs after AppPrefs.fetchCount milliseconds and rechecks attachment and position, since
        // the row may have scrolled away or been recycled meanwhile.
        holder.listener = a_2.a()
            .scheduleDirect({
                if (isViewAttached(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
                    model.isShow = true
                    mInteraction?.onShow(
                        buildLogParams(holder, model)
                    )
                }
            }, AppPrefs.fetchCount.toLong(), TimeUnit.MILLISECONDS)
    }


    private fun cancelPendingTask(holder: VH, stag: String) {
        // Only a live task is disposed and cleared; an already disposed one stays in the field.
        if (holder.listener?.isDisposed == false) {
            holder.listener?.dispose()
            holder.listener = null
        }
    }

    private fun getModelFromTag(v: View, id: Int): M? {
        // Unchecked cast; returns null when no tag is set.
        return v.getTag(id) as M?
    }

    private fun isViewAttached(holder: VH): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            holder.itemView.isAttachedToWindow
        } else holder.itemView.parent != null
    }

    private fun trackShow(holder: VH, model: M) {
        // A click counts as the show if the delayed task has not fired yet, while onExpose is sent
        // on every click.
        if (!model.isShow) {
            mInteraction?.onShow(buildLogParams(holder, model))
            model.isShow = true
        }
        mInteraction?.onExpose(buildLogParams(holder, model))
    }

    /**
     * 埋点
     */
    fun buildLogParams(holder: VH, model: M?): Map<String, Any?> {
        val map = ParamMap<String, Any?>()
        // Both index keys carry adapterPosition, which is NO_POSITION (-1) when the holder has no
        // position.
        map.put("index", holder.adapterPosition)
        map.put("data_source_index", holder.adapterPosition)
        model?.tweetId?.let { map.put("sm_id", it) }
        model?.tweetType?.let { map.put("sm_type", it) }
        model?.tweetType?.let { map.put("container_type", it) }
        if (isNeedUserIdLog == true) {
            map.put("user_id", model?.tweetBean?.userId)
        }
        model?.tweetBean?.rReason?.let { map.put("reason", it) }
        // r_info and trace_id are always present, falling back to the string NO_DATA when the
        // model or bean lacks them.
        map.put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
        map.put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
        //添加外部传进来的埋点参数记录
        extraLogParams?.let {
            // Caller-supplied entries are put last, after the computed keys.
            map.putAll(it)
        }
        return map
    }

    open fun getItemPosition(holder: TrendTweetBaseViewHolder): Int{
        // Overridable value for onItemClick's position argument; its index argument is always
        // adapterPosition.
        return holder.adapterPosition
    }

    interface TweetInteraction<in M : TrendBaseTweetViewModel> {
        fun onItemClick(context: Context, position: Int, model: M, index: Int)
        fun onShow(params: Map<String, Any?>)
        fun onDetailClick(context: Context, model: M)
        fun onExpose(params: Map<String, Any?>)
        /**
         *  点击相关埋点
         */
        fun onActionClick(params: Map<String, Any?>)
    }

}
