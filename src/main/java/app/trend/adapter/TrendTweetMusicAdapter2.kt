/*
 * Binds trend tweet music items to view holders and reports exposure and click events through an
 * optional Interaction callback. createViewHolder sets click listeners once per holder, and
 * onBindViewHolder tags the holder's clickable views with the current model so those listeners
 * always read the model that is bound now. onViewAttached schedules a delayed first exposure when
 * the item's top lies inside the screen bounds, and binding or detaching cancels any pending task
 * stored in holder.listener. Each report carries a parameter map from buildLogParams, and the
 * model's isShow flag makes sure the first-exposure event fires once.
 */
package app.trend.adapter

import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import app.prefs.AppPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.viewholder.PopularContentViewHolder
import delegate.AdapterDelegate
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply the holder through createHolder; extraLogPrams are merged into every log map,
 * and isNeedUserIdLog adds a user_id entry.
 */
abstract class TrendTweetMusicAdapter2<VH : PopularContentViewHolder, M : TrendTweetMusicViewModel>(
    private var mInteraction: Interaction<M>?,
    private val extraLogPrams: Map<String, Any>? = null,
    private val isNeedUserIdLog: Boolean? = false
) : AdapterDelegate<VH, M>() {
    /**
     * On API 19 and up this asks the view directly; on older versions having a parent counts as
     * attached.
     */
    private fun isHolderAttached(holder: VH): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            holder.itemView.isAttachedToWindow
        } else {
            holder.itemView.parent != null
        }
    }


    /**
     * Used before clicks: it fires onFirstExposure only if the model was not yet shown, then fires
     * onExposure on every call, so a first click reports both.
     */
    private fun trackExposure(holder: VH, model: M) {
        if (!model.isShow) {
            mInteraction?.onFirstExposure(buildLogParams(holder, model))
            model.isShow = true
        }
        mInteraction?.onExposure(buildLogParams(holder, model))
    }

    /**
     * Disposes and clears the holder's scheduled exposure task so a recycled or detached holder
     * cannot report a model it no longer shows.
     */
    private fun cancelPendingExposure(holder: VH, stag: String) {
        holder.listener?.let { d ->
            if (!d.isDisposed) {
                holder.listener?.dispose()
                holder.listener = null
            }
        }
    }

    /**
     * Returns the model stored under the given key, or null if the view has no tag there.
     */
    private fun getModelTag(view: View, key: Int): M? {
        return view.getTag(key) as M?
    }

    override fun onBindViewHolder(holder: VH, model: M) {
        // Cancel first so a task scheduled for the previous model cannot fire after rebinding.
        cancelPendingExposure(holder, "onBindData")
        holder.itemView.setTag(R.id.key_model, model)
        holder.ivRecordingCover.setTag(R.id.key_model, model)
        holder.musicParent.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.ivCloseForYou.setTag(R.id.key_model, model)
        holder.ivRecordingPlay.setTag(R.id.key_model, model)
        holder.bind(model)
        // The origin area takes clicks only for "repost" tweets.
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    override fun onViewDetached(holder: VH) {
        super.onViewDetached(holder)
        cancelPendingExposure(holder, "onDetached")
    }


    /**
     * Models already marked as shown are skipped, so the delayed first exposure fires at most once
     * per model.
     */
    override fun onViewAttached(holder: VH, model: M) {
        if (model.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val h = holder.itemView.height
        val y: Int = location[1]
        // With a screen height of 1920 and a visible height of 1800, a top at y=1900 schedules the
        // task, while y=2000 with height 300 gives 2000<1920 and 2300<1800, both false, so nothing
        // is scheduled.
        if (y < ScreenUtils2.getScreenHeight() || y + h < ScreenUtils2.getVisibleHeight()) {
            //false为未曝光
            cancelPendingExposure(holder, "onViewVisible")
            // The delay in milliseconds comes from AppPrefs.lastShownTime; the task runs only if
            // the holder is still attached and still has an adapter position.
            holder.listener = yl0.a_2.a().scheduleDirect({
                if (!isHolderAttached(holder)) return@scheduleDirect
                if (holder.adapterPosition == -1) return@scheduleDirect
                model.isShow = true
                mInteraction?.onFirstExposure(buildLogParams(holder, model))
            }, AppPrefs.lastShownTime, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Builds a fresh map each call; a null model leaves only the position keys plus the "NO_DATA"
     * defaults and the extra parameters.
     */
    fun buildLogParams(holder: VH, model: M?): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        map.put("index", holder.adapterPosition) // 数据在 Adapter 中的位置
        map.put("data_source_index", holder.adapterPosition)
        model?.tweetId?.let { map.put("sm_id", it) }
        model?.tweetType?.let { map.put("sm_type", it) }
        model?.tweetType?.let { map.put("container_type", it) }
        model?.getTheMusic()?.song?.let {
            map.put("song_id", it.id) // 歌曲 ID
            map.put("duration", it.duration) // 音乐时长
        }
        model?.getTheMusic()?.recording?.let {
            map.put("recording_id", it.id)
            map.put("media_type", it.media_type)
        }
        model?.tweetBean?.rReason?.let { map.put("reason", it) }
        // When enabled, user_id is always put, even with a null value.
        if (this.isNeedUserIdLog == true) {
            map.put("user_id", model?.getTheMusic()?.user?.userID)
        }
        map.put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
        map.put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
        // Merged last, so extra parameters override computed keys with the same name.
        extraLogPrams?.apply {
            map.putAll(this)
        }
        return map
    }

    /**
     * Listeners are set once here and read the model from view tags at click time, so they need no
     * rebinding.
     */
    override fun createViewHolder(parent: ViewGroup): VH {
        val holder = createHolder(parent)
        // full click
        holder.itemView.apply {
            setOnClickListener { itView ->
                getModelTag(itView, R.id.key_model)?.let {
                    trackExposure(holder, it)//潜在的点击前先曝光
                    this@TrendTweetMusicAdapter2.mInteraction?.onItemClick(itView.context, getHolderPosition(holder), it, holder.adapterPosition)
                }
            }
        }
        holder.apply {
            // The close button reports a stat event, then calls onShare, and records no exposure.
            ivCloseForYou.setOnClickListener { itemView ->
                val model = getModelTag(itemView, R.id.key_model)

                model?.let { m ->
                    mInteraction?.onStatEvent(buildLogParams(holder, m))
                    mInteraction?.onShare(itemView.context, m)
                }
            }
        }
        holder.apply {
            originParent.setOnClickListener { itemView ->
                getModelTag(itemView, R.id.key_model)?.let {
                    trackExposure(holder, it)//点击前先曝光
                    mInteraction?.onActionClick(itemView.context, getHolderPosition(holder), it, holder.adapterPosition)
                }
            }
        }

        holder.musicParent.setOnClickListener { itemView ->
            getModelTag(itemView, R.id.key_model)?.let {
                trackExposure(holder, it)//点击前先曝光
                mInteraction?.onActionClick(itemView.context, getHolderPosition(holder), it, holder.adapterPosition)
            }
        }

        holder.apply {
            ivRecordingPlay.setOnClickListener { itemView ->
                getModelTag(itemView, R.id.key_model)?.let {
                    trackExposure(holder, it)//点击前先曝光
                    mInteraction?.onActionClick(itemView.context, getHolderPosition(holder), it, holder.adapterPosition)
                }
            }
            ivRecordingCover.setOnClickListener { itemView ->
                getModelTag(itemView, R.id.key_model)?.let {
                    trackExposure(holder, it)//点击前先曝光
                    mInteraction?.onActionClick(itemView.context, getHolderPosition(holder), it, holder.adapterPosition)
                }
            }
        }
        return holder
    }

    /**
     * Passed as the position argument while adapterPosition goes as index; subclasses may override
     * this to map positions differently.
     */
    open fun getHolderPosition(holder: PopularContentViewHolder): Int = holder.adapterPosition

    abstract fun createHolder(parent: ViewGroup): VH

    /**
     * Receives every exposure, click and share event this adapter reports; the adapter's
     * interaction reference may be null, in which case events are dropped.
     */
    interface Interaction<M : TrendTweetMusicViewModel> {
        fun onFirstExposure(params: Map<String, Any?>)

        fun onExposure(params: Map<String, Any?>)

        fun onItemClick(ctx: Context, position: Int, model: M, index: Int)

        fun onShare(ctx: Context, model: M)

        fun onActionClick(ctx: Context, positionList: Int, model: M, index: Int)

        fun onStatEvent(params: Map<String, Any?>)
    }
}
