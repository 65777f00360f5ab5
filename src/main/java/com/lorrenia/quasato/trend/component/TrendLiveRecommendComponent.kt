/*
 * Binds a container of live recommendations. getViewHolder inflates the layout and hands the
 * interaction to the view holder, which renders the items through bindModel and can reach the
 * item-level show and click logging methods. onBindData logs the container as shown, at most once
 * per model, before delegating to the holder.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.trend.bean.TrendLiveRecommendViewModel
import com.lorrenia.quasato.trend.viewholder.TrendLiveRecommendViewHolder
import com.lorrenia.starmakerapp.R

class TrendLiveRecommendComponent(val interaction: Interaction? = null) : LegoComponent<TrendLiveRecommendViewHolder, TrendLiveRecommendViewModel>() {

    override fun getViewHolder(parent: ViewGroup): TrendLiveRecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc, parent, false)
        return TrendLiveRecommendViewHolder(view, interaction)
    }

    override fun onBindData(holder: TrendLiveRecommendViewHolder, model: TrendLiveRecommendViewModel) {
        // The isShow flag on the model makes the container-shown log fire once per model instance,
        // even when holders are rebound on scroll; a new model instance logs again.
        if (!model.isShow) {
            model.isShow = true
            interaction?.logContainerShown(
                model.containerType,
                model.id)
        }
        holder.bindModel(model)
    }

    interface Interaction {
        /**
         * rInfo, recommendReason and creatorUid default to null, so callers may leave them out.
         */
        fun logItemShow(type: Int?, roomId: Long?, index: Int, rInfo: String? = null, recommendReason: String? = null, creatorUid: String? = null)
        fun logItemClicked(type: Int?, roomId: Long?, index: Int, rInfo: String? = null, recommendReason: String? = null, creatorUid: String? = null)

        fun logContainerShown(containerType: String?, containerId: String?)
    }
}
