/*
 * A base delegate for music tweet rows sends row and cover clicks to an InteractionListener and
 * reports show and click logs with shared parameters. Subclasses supply the holder through
 * newViewHolder. createViewHolder attaches the listeners once, and bindViewHolder stores the
 * current model as a view tag that those listeners read. An item counts as shown after a delayed
 * main-thread check finds its view still attached, or on its first click, and the model's isShow
 * flag stops later attaches from scheduling that check.
 */
package app.trend.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.delegate.AdapterDelegate
import app.prefs.AppPrefs
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.trend.bean.TrendTweetMusicViewModel
import com.lorrenia.quasato.trend.viewholder.TweetMusicViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("LongLogTag")
abstract class TweetMusicAdapter<VH : TweetMusicViewHolder, M : TrendTweetMusicViewModel> constructor(
        private var mInteraction: InteractionListener<M>?,
        private val extraLogPrams: Map<String, Any?>?,
        private val isNeedUserIdLog: Boolean?
) : AdapterDelegate<VH, M>() {

    abstract fun newViewHolder(parent: ViewGroup): VH

    interface InteractionListener<M : TrendTweetMusicViewModel> {
        fun onActionClick(ctx: Context, position: Int, model: M, index: Int)

        fun onContentClick(ctx: Context, position: Int, model: M, index: Int)

        fun onItemShown(params: Map<String, Any?>)

        fun onItemClickLog(params: Map<String, Any?>)
    }

    /**
     * Disposes the pending delayed show check held in boundModel, if it is still active, and
     * clears the reference. A check that is already disposed is left in place.
     */
    private fun cancelVisibilityTimer(holder: VH, stag: String) {
        holder.boundModel?.takeIf { !it.isDisposed }?.apply {
            holder.boundModel?.dispose()
            holder.boundModel = null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getModelFromTag(view: View, key: Int): M? {
        return view.getTag(key) as M?
    }

    /**
     * Both position arguments receive adapterPosition. A click on a view whose tag holds no model
     * does nothing.
     */
    private fun onItemClick(holder: VH, view: View) {
        getModelFromTag(view, R.id.key_model)?.run {
            notifyClickTracked(holder, this)
            mInteraction?.onContentClick(view.context, holder.adapterPosition, this, holder.adapterPosition)
        }
    }

    private fun onButtonClick(holder: VH, view: View) {
        getModelFromTag(view, R.id.key_model)?.run {
            notifyClickTracked(holder, this)
            mInteraction?.onActionClick(view.context, holder.adapterPosition, this, holder.adapterPosition)
        }
    }

    private fun isHolderAttached(holder: VH): Boolean =
        if (Build.VERSION.SDK_INT >= 19) holder.itemView.isAttachedToWindow
        else holder.itemView.parent != null

    /**
     * A click on an item not yet marked shown sends a show log before the click log and sets
     * isShow, so later attaches skip scheduling the check.
     */
    private fun notifyClickTracked(holder: VH, model: M) {
        if (!model.isShow) {
            mInteraction?.onItemShown(buildLogParams(holder, model))
            model.isShow = true
        }
        mInteraction?.onItemClickLog(buildLogParams(holder, model))
    }

    /**
     * Runs after the delay. If the view was detached in the meantime, or the holder no longer has
     * an adapter position, no show log is sent.
     */
    private fun onVisibleDelayed(holder: VH, model: M) {
        if (!isHolderAttached(holder)) {
            return
        }
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            model.isShow = true
            mInteraction?.onItemShown(buildLogParams(holder, model))
        }
    }

    /**
     * Optional fields are added only when present. user_id is added only when isNeedUserIdLog is
     * true, so null counts as false. r_info and trace_id fall back to "NO_DATA", and the extra
     * parameters are added last.
     */
    fun buildLogParams(holder: VH, model: M?): Map<String, Any?> {
        return ParamMap<String, Any?>().also { params ->
            params.put("index", holder.adapterPosition)
            params.put("data_source_index", holder.adapterPosition)
            model?.tweetId?.run { params.put("sm_id", this) }
            model?.tweetType?.run { params.put("sm_type", this) }
            model?.theMusic?.song?.run {
                params.put("song_id", id)
                params.put("duration", duration)
            }
            model?.theMusic?.recording?.run {
                params.put("recording_id", id)
                params.put("media_type", media_type)
            }
            if (isNeedUserIdLog == true) {
                params.put("user_id", model?.theMusic?.user?.userID)
            }
            params.put("r_info", model?.tweetBean?.rInfo ?: "NO_DATA")
            params.put("trace_id", model?.tweetBean?.traceId ?: "NO_DATA")
            extraLogPrams?.run { params.putAll(this) }
        }
    }

    override fun createViewHolder(parent: ViewGroup): VH {
        return newViewHolder(parent).also { holder ->
            holder.itemView.setOnClickListener {
                onItemClick(holder, it)
            }
            holder.ivRecordingCover.setOnClickListener {
                onButtonClick(holder, it)
            }
        }
    }

    override fun bindViewHolder(holder: VH, model: M) {
        // Cancels a check scheduled for the previous model, so it cannot log this recycled holder
        // under the old model.
        cancelVisibilityTimer(holder, "onBindData")
        // Tags on all three views let the click listeners, registered once in createViewHolder,
        // find the model bound now.
        holder.itemView.setTag(R.id.key_model, model)
        holder.ivRecordingCover.setTag(R.id.key_model, model)
        holder.originParent.setTag(R.id.key_model, model)
        holder.bind(model)
        holder.originParent.isClickable = model.tweetType == "repost"
    }

    override fun onViewDetached(holder: VH) {
        super.onViewDetached(holder)
        cancelVisibilityTimer(holder, "onDetached")
    }

    /**
     * Example: a top of 100 and a height of 300 give a bottom edge of 400, which schedules the
     * check when visibleBottom exceeds 400. The Disposable is kept in boundModel so that a detach
     * or rebind can cancel it.
     */
    override fun onViewAttached(holder: VH, model: M) {
        if (model.isShow) {
            return
        }
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        val top = location[1]
        if (top < ScreenUtils2.visibleTop() || top + height < ScreenUtils2.visibleBottom()) {
            cancelVisibilityTimer(holder, "onViewVisible")
            // Report the item as shown only if it is still attached after the delay
            holder.boundModel = AndroidSchedulers.mainThread().scheduleDirect({
                onVisibleDelayed(holder, model)
            }, AppPrefs.getBadgeCount().toLong(), TimeUnit.MILLISECONDS)
        }
    }
}
