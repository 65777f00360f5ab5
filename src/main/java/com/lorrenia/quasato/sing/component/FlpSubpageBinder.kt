/*
 * Binds FLPInfo items into list rows, sends clicks to an FlpInteraction and reports each item's
 * exposure once. Binding stores the model as a view tag on the row and on its music area, and both
 * click listeners read it back from there. Attaching a row whose model is not yet marked shown
 * schedules a delayed task, whose handle is kept in the holder's callback field. Detaching
 * disposes that task, and the task marks the model shown only if it runs while the row is still
 * attached.
 */
package com.lorrenia.quasato.sing.component

import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import app.prefs.AppPrefs
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.general.bean.tweet.FLPInfo
import delegate.AdapterDelegate
import java.util.concurrent.TimeUnit
import com.lorrenia.quasato.feature.sing.viewholder.SingSubpageFplViewHolder as FlpViewHolder
import scheduler.RxSchedulers

class FlpSubpageBinder(private val extraLogParams: Map<String, Any>?, private val interaction: FlpInteraction) : AdapterDelegate<FlpViewHolder, FLPInfo>() {
    override fun createViewHolder(parent: ViewGroup): FlpViewHolder {
        val holder = FlpViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sing_subpage_flp, parent, false))
        // Listeners are set once per holder, so the model comes from the tag written in
        // bindViewHolder; before the first bind the tag is null and a click does nothing.
        holder.itemView.setOnClickListener {
            (it.getTag(R.id.key_model) as FLPInfo?)?.let { model ->
                interaction.onItemClicked(model, buildLogParams(holder, model))
            }
        }
        holder.musicParent.setOnClickListener {
            (it.getTag(R.id.key_model) as FLPInfo?)?.let { model ->
                interaction.onItemClicked(model, buildLogParams(holder, model))
            }
        }

        return holder
    }

    override fun bindViewHolder(holder: FlpViewHolder, model: FLPInfo) {
        holder.bind(model)
        holder.itemView.setTag(R.id.key_model, model)
        holder.musicParent.setTag(R.id.key_model, model)
    }

    override fun onViewDetached(holder: FlpViewHolder) {
        super.onViewDetached(holder)
        cancelPendingTask(holder, "onDetached")
    }

    private fun cancelPendingTask(holder: FlpViewHolder, reason: String) {
        // Only a live task is disposed and cleared; an already disposed handle stays in the field
        // until the next schedule replaces it.
        holder.callback?.takeIf { !it.isDisposed }?.let {
            it.dispose()
            holder.callback = null
        }
    }

    override fun onViewAttached(holder: FlpViewHolder, model: FLPInfo) {
        if (model.isShow.not()) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val height = holder.itemView.height
            if (location[1] < ScreenUtils2.getTopBoundary() || location[1] + height < ScreenUtils2.getBottomBoundary()) {
                // Cancelling first keeps at most one pending task per holder, with
                // AppPrefs.getLastShownTime() as its delay in milliseconds.
                cancelPendingTask(holder, "onViewVisible")
                // The exposure is reported after a delay, only if the item is still attached
                holder.callback = RxSchedulers.get().scheduleDelayed({
                    // An adapterPosition of -1 means the holder has no position. isShow is set
                    // only here, so a row detached before the delay ends is tried again on its
                    // next attach.
                    if (isHolderAttached(holder) && holder.adapterPosition != -1) {
                        model.isShow = true
                        interaction.onItemExposed(buildLogParams(holder, model))
                    }
                }, AppPrefs.getLastShownTime(), TimeUnit.MILLISECONDS)
            }
        }
    }

    fun buildLogParams(holder: FlpViewHolder, model: FLPInfo?): Map<String, Any?> {
        return ParamMap<String, Any?>().apply {
            // index and data_source_index both take adapterPosition, for example 3 for the fourth
            // row; reason is added only when rReason is non-null.
            put("index", holder.adapterPosition)
            put("data_source_index", holder.adapterPosition)
            put("media_type", model?.type)
            model?.rReason?.run { put("reason", this) }
        }
    }

    private fun isHolderAttached(holder: FlpViewHolder): Boolean {
        // isAttachedToWindow exists from API 19; older versions fall back to checking for a parent
        // view.
        return if (Build.VERSION.SDK_INT >= 19) {
            holder.itemView.isAttachedToWindow
        } else {
            holder.itemView.parent != null
        }
    }

    interface FlpInteraction {
        fun onItemClicked(info: FLPInfo, params: Map<String, Any?>)
        fun onItemExposed(params: Map<String, Any?>)
    }
}
