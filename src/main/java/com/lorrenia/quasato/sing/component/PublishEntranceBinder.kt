/*
 * Binds TrendCardBean topic cards into list rows with cover, title, view count and hashtags, logs
 * through a LogCallback and opens the card's link on tap. Attaching an unshown card schedules a
 * delayed exposure task, and its handle is stored in the holder's interaction field. Detaching or
 * rebinding disposes that task, which marks the card shown only if the row is still attached when
 * it runs.
 */
package com.lorrenia.quasato.sing.component

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import app.trend.adapter.LogCallback
import app.trend.adapter.TopicCardViewHolder
import app.trend.adapter.TrendCardBean
import app.trend.adapter.bindHashTags
import app.util.collections.ParamMap
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import bus.EventBus
import delegate.AdapterDelegate
import java.util.concurrent.TimeUnit
import image.ImageLoader
import scheduler.RxSchedulers

class PublishEntranceBinder(private val interaction: LogCallback, private val extraLogParams: Map<String, Any>?) : AdapterDelegate<TopicCardViewHolder, TrendCardBean>() {
    override fun createViewHolder(parent: ViewGroup): TopicCardViewHolder {
        val holder = TopicCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sing_subpage_publish_entrance, parent, false))
        return holder
    }

    override fun onBindViewHolder(holder: TopicCardViewHolder, model: TrendCardBean) {
        // A recycled holder may still carry a pending task for its previous card, so that task is
        // disposed before the new model is bound.
        cancelPendingTask(holder, "onBindData")
        // The shadow shows when the cover URL contains "gif" anywhere and is hidden for a null
        // cover.
        if(model.cover?.contains("gif") == true){
            holder.shadow.visibility = View.VISIBLE
        }else{
            holder.shadow.visibility = View.GONE
        }
        ImageLoader.with(holder.iv_bg.context)
                .load(model.cover)
                .into(holder.iv_bg)

        // A null title or showData leaves that text view as it was.
        model.title?.let { holder.tv_topic.text = it }
        model.showData?.let { holder.tvViews.text = it }
        bindHashTags(holder, model)

        holder.itemView.setOnClickListener {
            interaction.logExposure(buildLogParams(holder, model))
            interaction.logClick(buildLogParams(holder, model))
            if (model.link?.startsWith("sm://topic") == true) {
                EventBus.getDefault().post(model)
            }
            DeeplinkRouter.open(holder.itemView.context, model.link)
        }
    }

    fun buildLogParams(holder: TopicCardViewHolder, model: TrendCardBean?): Map<String, Any?> {
        return ParamMap<String, Any?>().apply {
            put("index", holder.adapterPosition)
            put("r_info", model?.rInfo)
            put("container_type", "topic")
            // extraLogParams are copied last, so their keys override the fixed ones; for example,
            // an extra container_type replaces "topic".
            extraLogParams?.run { this@apply.putAll(this) }
        }
    }

    override fun onViewDetached(holder: TopicCardViewHolder) {
        super.onViewDetached(holder)
        cancelPendingTask(holder, "onDetached")
    }

    override fun onViewAttached(holder: TopicCardViewHolder, model: TrendCardBean) {
        if (model.isShown.not()) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val height = holder.itemView.height
            if (location[1] < ScreenUtils2.getTopBoundary() || location[1] + height < ScreenUtils2.getBottomBoundary()) {
                cancelPendingTask(holder, "onViewVisible")
                // The exposure is reported after a delay, only if the item is still attached
                holder.interaction = RxSchedulers.get().scheduleDelayed({
                    // An adapterPosition of -1 means the holder has no position. isShown is set
                    // only here, so an early detach lets the next attach try again.
                    if (isHolderAttached(holder) && holder.adapterPosition != -1) {
                        model.isShown = true
                        interaction.logExposure(buildLogParams(holder, model))
                    }
                }, AppPrefs.getLastShownTime(), TimeUnit.MILLISECONDS)
            }
        }
    }

    private fun cancelPendingTask(holder: TopicCardViewHolder, reason: String) {
        holder.interaction?.takeIf { !it.isDisposed }?.let {
            it.dispose()
            holder.interaction = null
        }
    }

    private fun isHolderAttached(holder: TopicCardViewHolder): Boolean {
        return if (Build.VERSION.SDK_INT >= 19) {
            holder.itemView.isAttachedToWindow
        } else {
            holder.itemView.parent != null
        }
    }
}
