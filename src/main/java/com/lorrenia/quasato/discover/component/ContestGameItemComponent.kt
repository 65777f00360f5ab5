/*
 * Renders one recommended game icon and handles its analytics and navigation. onBindData stores
 * the bean on the holder, sends a "common_game_position_show" event only while the bean's isReport
 * flag is unset, and loads gameIcon. The debounced click handler is set once in getViewHolder and
 * reads the holder's current model, sending "common_game_position_click" with the deeplink as
 * game_name and then opening that deeplink through DeepLinkRouter.
 */
package com.lorrenia.quasato.discover.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.RecommendIconBean
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import databinding.LayoutContestGameItemBinding
import imageloader.loadImage
import router.DeepLinkRouter

class ContestGameItemComponent : LegoComponent<ContestGameItemComponent.ViewHolder, RecommendIconBean>() {
    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) : BindingModelViewHolder<LayoutContestGameItemBinding, RecommendIconBean>(inflater, container, LayoutContestGameItemBinding::inflate)


    override fun getViewHolder(container: ViewGroup): ViewHolder = ViewHolder(ResourceUtils.getLayoutInflater(), container).apply {
        binding.ivIcon.setOnDebouncedClick {
            AnalyticsTracker2.track(
                "common_game_position_click",
                AnalyticsTracker2.EventBuilder().apply {
                    put("source_page", "activity_center_recommend")
                    put("game_name", model?.deeplink)
                })
            // When the deeplink is null, an empty string is passed to the router.
            DeepLinkRouter.open(binding.ivIcon.context, model?.deeplink ?: "")
        }
    }

    override fun onBindData(viewHolder: ViewHolder, model: RecommendIconBean) {
        // The click handler registered in getViewHolder reads model when the click happens, so the
        // bean must be stored here before any click can report or open the right deeplink.
        viewHolder.model = model
        // isReport is stored on the bean, not on the holder, so the show event fires once per bean
        // object: rebinding the same bean after scrolling sends nothing, while a new bean from
        // fresh data is reported again.
        if (!model.isReport) {
            AnalyticsTracker2.track(
                "common_game_position_show",
                AnalyticsTracker2.EventBuilder().apply {
                    put("source_page", "activity_center_recommend")
                    put("game_name", model.deeplink)
                })
            model.isReport = true
        }
        viewHolder.binding.ivIcon.loadImage(model.gameIcon)
    }
}
