/*
 * Binds a guide entry at the bottom of a detail page and remembers that the guide has been seen.
 * The guide's ok button forwards the bound model to the listener. On each bind, the entry checks
 * whether its vertical centre is on screen; if so, it marks the model as shown and saves a flag in
 * AppPrefs.
 */
package com.lorrenia.quasato.detail.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import app.prefs.AppPrefs
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.detail.bean.ContentRecommendGuideModel

/**
 * 详情页底部推荐贴引导条目
 */
class DetailRecommendGuideAdapter :
    ViewHolderDelegate<DetailRecommendGuideAdapter.DetailRecommendGuideViewHolder, ContentRecommendGuideModel>() {

    /**
     * The click lambda reads this field when the click happens, so a listener set after binding
     * still takes effect.
     */
    private var listener: DetailRecommendGuideListener? = null

    override fun createViewHolder(parent: ViewGroup): DetailRecommendGuideViewHolder {
        return DetailRecommendGuideViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_detail_recommend_guide, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: DetailRecommendGuideViewHolder,
        containerModel: ContentRecommendGuideModel
    ) {
        // The listener is set again on every bind, so a recycled holder always reports the model
        // it is currently bound to.
        holder.ok.setOnClickListener {
            listener?.onGuideClick(containerModel)
        }
        trackExposure(containerModel, holder)
    }

    /**
     * Checks only the vertical position; the horizontal position is not tested. The flag is saved
     * at most once per model, because isShowed returns early on later binds.
     */
    private fun trackExposure(
        model: ContentRecommendGuideModel,
        holder: DetailRecommendGuideViewHolder
    ) {
        if (model.isShowed) {
            return
        }
        val position = IntArray(2)
        holder.itemView.getLocationInWindow(position)
        // An entry at or above the window's top edge, or not yet laid out, is skipped without
        // marking it shown.
        if (position[1] <= 0) {
            return
        }
        val y = position[1] + holder.itemView.measuredHeight / 2
        // For example, an entry at y = 1800 with a height of 200 has its centre at 1900 and counts
        // as shown on a 1920-pixel-high screen.
        if (y < ScreenUtils2.getScreenHeight()) {
            AppPrefs.setDetailRecommendGuideShown(true)
            model.isShowed = true
        }
    }

    fun setListener(listener: DetailRecommendGuideListener?) {
        this.listener = listener
    }

    interface DetailRecommendGuideListener {
        fun onGuideClick(guideModel: ContentRecommendGuideModel)
    }

    class DetailRecommendGuideViewHolder(view: View) : RecyclerViewHolder(view) {
        val ok: View by bindView(R.id.ok)
    }
}
