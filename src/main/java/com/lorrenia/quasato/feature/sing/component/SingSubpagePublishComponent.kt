/*
 * Binds a popular publish card with cover, title and view count, and reports clicks and delayed
 * exposures through the supplied interaction. Each holder keeps at most one pending exposure task
 * in holder.listener, which binding, detaching and each new visibility pass cancel before anything
 * else is scheduled. The task marks the model shown and logs exposure only if the view is still
 * attached with a valid adapter position, and later visibility passes skip a shown model. Clicks
 * log exposure and click with parameters from getLogParams, then route the card's link.
 */
package com.lorrenia.quasato.feature.sing.component

import util.FileUtils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.tweet.TrendPopularPublishModel
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import app.trend.adapter.LogCallback as PublishInteraction
import com.lorrenia.quasato.trend.component.TrendPopularPublishHolder
import com.lorrenia.starmakerapp.R

import java.util.concurrent.TimeUnit

import router.DeepLinkRouter
import config.AppConfig

class SingSubpagePublishComponent(
    var interaction: PublishInteraction,
    var extraLogPrams: Map<String, Any>?
) : TraceLegoComponent<TrendPopularPublishHolder, TrendPopularPublishModel>() {

    private fun disposeShowLog(holder: TrendPopularPublishHolder, tag: String) {
        if (holder.listener != null && holder.listener?.isDisposed == false) {
            holder.listener?.dispose()
            holder.listener = null
        }
    }

    private fun isAttachedToWindow(holder: TrendPopularPublishHolder): Boolean {
        return holder.itemView.isAttachedToWindow
    }

    /**
     * Extra parameters are added last, so a key such as container_type in extraLogPrams overrides
     * the topic value set here.
     */
    fun getLogParams(
        holder: TrendPopularPublishHolder,
        model: TrendPopularPublishModel?
    ): MutableMap<String, Any?> {
        return ArrayMap<String, Any?>().apply {
            // This is RecyclerView.NO_POSITION (-1) while the holder has no adapter position.
            put("index", holder.adapterPosition)
            put("r_info", model?.rInfo)
            put("container_type", "topic")
            extraLogPrams?.let {
                putAll(it)
            }
        }
    }

    override fun getViewHolder(parent: ViewGroup): TrendPopularPublishHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.Ka, parent, false)
        return TrendPopularPublishHolder(view)
    }

    override fun onBindData(
        holder: TrendPopularPublishHolder,
        model: TrendPopularPublishModel
    ) {
        disposeShowLog(holder, "onBindData")
        //根据图片后缀做差异化设置
        if (model.cover?.endsWith("gif") == true) {
            holder.shadow.visibility = View.VISIBLE
        } else {
            holder.shadow.visibility = View.GONE
        }

        val context = holder.iv_bg.context
        val glide = if (context?.isContextAlive == true) {
            Glide.with(context)
        } else {
            null
        }
        // A dead context leaves glide null, so no load starts and a recycled holder keeps its
        // previous image.
        glide?.load(model.cover)
            ?.into(holder.iv_bg)

        model.title?.let { holder.tv_topic.text = it }
        model.showViews?.let { holder.tvViews.text = it }
        FileUtils.bind(holder, model)

        holder.itemView.setOnClickListener {
            interaction.logExposure(getLogParams(holder, model))
            interaction.logClick(getLogParams(holder, model))
            // Topic links are also posted as the model on the app event bus before DeepLinkRouter
            // opens them.
            if (model.link?.startsWith("sm://topic") == true) {
                bus.AppEventBus.getInstance().post(model)
            }
            DeepLinkRouter.open(holder.itemView.context, model.link)
        }

    }

    override fun onDetached(holder: TrendPopularPublishHolder) {
        super.onDetached(holder)
        disposeShowLog(holder, "onDetached")
    }

    override fun onViewVisible(holder: TrendPopularPublishHolder, model: TrendPopularPublishModel) {
        // 已曝光则不再处理
        if (model.isShow) return
        var loc = IntArray(2)
        holder.itemView.getLocationInWindow(loc)
        val viewHeight = holder.itemView.height
        val top = loc[1]
        // Example: on a 2000 px screen a top of 1500 makes topShow true whatever the view's
        // height.
        val topShow = top < ScreenUtils2.getScreenHeight()
        val bottomShow = top + viewHeight < ScreenUtils2.getStatusBarHeight()
        // 可见逻辑
        if (topShow || bottomShow) {
            disposeShowLog(holder, "onViewVisible")
            // Fires after AppConfig.getShowLogDelayMillis() milliseconds. Detaching first cancels it via
            // onDetached.
            holder.listener = q71.a_2.a().scheduleDirect({
                if (isAttachedToWindow(holder) && holder.adapterPosition != RecyclerView.NO_POSITION) {
                    // isShow is set only when the task actually runs, so a cancelled task leaves
                    // the model eligible on the next visibility pass.
                    model.isShow = true
                    interaction.logExposure(getLogParams(holder, model))
                }
            }, AppConfig.getShowLogDelayMillis(), TimeUnit.MILLISECONDS)
        }
    }
}
