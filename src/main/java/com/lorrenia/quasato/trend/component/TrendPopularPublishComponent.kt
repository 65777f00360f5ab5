/*
 * Card linking to a popular topic or publish page: binding sets cover, shadow, title, view count
 * and a click handler, and visibility starts a delayed exposure report. The pending report handle
 * is kept on the holder in listener, and disposeShowLog clears it on every bind, detach and new
 * schedule, so each holder has at most one pending report. getLogParams builds the map used for
 * both show and click reports.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.general.bean.tweet.TrendPopularPublishModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R
import config.AppConfig
import q71.a_2
import bus.AppEventBus
import router.DeepLinkRouter
import java.util.concurrent.TimeUnit

class TrendPopularPublishComponent(var interaction: PublishInteraction, var extraLogPrams: Map<String, Any>?) :
    TraceLegoComponent<TrendPopularPublishHolder, TrendPopularPublishModel>() {

    override fun getViewHolder(parent: ViewGroup): TrendPopularPublishHolder {
        return TrendPopularPublishHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.hc, parent, false
            )
        )
    }

    /**
     * A pending exposure from the holder's previous model is dropped first, so a recycled view
     * cannot report the old model. The shadow shows whenever the cover URL contains gif anywhere
     * in it.
     */
    override fun onBindData(holder: TrendPopularPublishHolder, model: TrendPopularPublishModel) {
        disposeShowLog(holder, "onBindData")
        if (model.cover?.contains("gif") == true) {
            holder.shadow.visibility = View.VISIBLE
        } else {
            holder.shadow.visibility = View.GONE
        }
        // Glide is used only when the view's context passes isValid; otherwise the chain is null
        // and no image is requested, so ivBg keeps what it showed before.
        holder.ivBg.context?.let {
            if (it.isValid()) Glide.with(it) else null
        }?.load(model.cover)?.into(holder.ivBg)
        // A null title or showViews leaves whatever text the recycled views already held.
        model.title?.let { holder.tvTopic.text = it }
        model.showViews?.let { holder.tvViews.text = it }
        PublishCardLogger.onBind(holder, model)
        holder.itemView.setOnClickListener {
            interaction.reportShow(getLogParams(holder, model))
            interaction.reportClick(getLogParams(holder, model))
            if (model.link?.startsWith("sm://topic") == true) {
                AppEventBus.getInstance().post(model)
            }
            DeepLinkRouter.open(holder.itemView.context, model.link)
        }
    }

    /**
     * The handle is disposed and cleared only while it is still not disposed; an already disposed
     * handle stays on the holder until it is replaced.
     */
    private fun disposeShowLog(holder: TrendPopularPublishHolder, stag: String) {
        holder.listener?.takeIf { !it.isDisposed }?.apply {
            holder.listener?.dispose()
            holder.listener = null
        }
    }

    private fun isAttachedToWindow(holder: TrendPopularPublishHolder): Boolean {
        return holder.itemView.isAttachedToWindow
    }

    override fun onDetached(holder: TrendPopularPublishHolder) {
        super.onDetached(holder)
        disposeShowLog(holder, "onDetached")
    }

    /**
     * Runs only until the model is marked shown. The position test passes when the card's top is
     * above the screen bottom, e.g. a top of 800 on a 2000 px screen, or when the card's bottom
     * lies above the status bar.
     */
    override fun onViewVisible(holder: TrendPopularPublishHolder, model: TrendPopularPublishModel) {
        if (!model.isShow) {
            val location = IntArray(2)
            holder.itemView.getLocationInWindow(location)
            val height = holder.itemView.height

            if (location[1] < ScreenUtils2.getScreenHeight() || location[1] + height < ScreenUtils2.getStatusBarHeight()) {
                disposeShowLog(holder, "onViewVisible")
                // Report the exposure only if the card is still attached after the delay
                holder.listener = a_2.a().c({
                    // NO_POSITION means the holder no longer maps to an adapter item, so a removed
                    // card is not reported; this component sets isShow only here, after a report
                    // is sent.
                    if (isAttachedToWindow(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
                        model.isShow = true
                        interaction.reportShow(getLogParams(holder, model))
                    }
                }, AppConfig.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
            }
        }
    }

    /**
     * index is the adapter position at call time and r_info falls back to NO_DATA. extraLogPrams
     * are added last, so an extra entry keyed index, r_info or container_type replaces the built
     * value.
     */
    fun getLogParams(holder: TrendPopularPublishHolder, model: TrendPopularPublishModel?): Map<String, Any> {
        return ArrayMap<String, Any>().apply {
            put("index", holder.adapterPosition)
            put("r_info", model?.rInfo ?: "NO_DATA")
            put("container_type", "topic")
            extraLogPrams?.let {
                putAll(it)
            }
        }
    }


}
