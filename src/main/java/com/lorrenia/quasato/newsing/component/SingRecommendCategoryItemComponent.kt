/*
 * Renders one category tile in a horizontal list, sized so two and a half tiles span the screen,
 * and reports clicks and first impressions. getViewHolder fixes the tile width once at inflation.
 * onBindData loads the image and name and installs a click handler that picks a tracker call by
 * the model's type and then logs the click with the adapter position. onViewVisible logs an
 * impression once per model, using the model's mutable shown flag as the shared state.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import l41.SingRecommendCategoryItemBinding
import lr.loadImage
import ov0.EventTracker

class SingRecommendCategoryItemComponent(private val moduleKey: String?) : TraceLegoComponent<SingRecommendCategoryItemComponent.ViewHolder, SingRecommendCategoryItemComponent.CategoryModel>() {

    /**
     * The shown flag lives on the model rather than the holder, so a recycled view bound again to
     * the same model does not log a second impression.
     */
    class CategoryModel(var type: Int, var name: String?, var targetId: String?, var image: String?) {
        var shown = false
    }

    class ViewHolder(val binding: SingRecommendCategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    // Two and a half items fit across the screen.
    private val targetWidth = (ScreenUtils2.getScreenWidth() / 2.5f).toInt()

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = SingRecommendCategoryItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        /**
         * The width is computed once per component and applied here, so each tile keeps it no
         * matter what its content is; on a 1080 px screen that is 432 px.
         */
        binding.root.setLayoutWidth(targetWidth)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: CategoryModel) {
        viewHolder.binding.ivAvatar.loadImage(model.image)

        viewHolder.binding.txtName.text = model.name
        viewHolder.binding.root.setOnDebouncedClick {
            // Only types 1 and 2 reach a tracker call; any other type skips both but still logs
            // the analytics click below.
            when (model.type) {
                1 -> EventTracker.trackClickWithType(viewHolder.itemView.context, model.name, model.targetId, 2, true, "")
                2 -> EventTracker.trackClick(viewHolder.itemView.context, model.name, model.targetId, "")
            }
            // The position is read when the tap happens, so it can be RecyclerView.NO_POSITION
            // (-1) if the item has left the adapter.
            AnalyticsTracker.track("sing_newsingforyou_recommendchart_click",
                    AnalyticsTracker.EventBuilder().param("list_index", viewHolder.bindingAdapterPosition.toString()))
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: CategoryModel) {
        if (model.shown) return
        model.shown = true
        AnalyticsTracker.track("sing_newsingforyou_recommendchart_show",
                AnalyticsTracker.EventBuilder().param("list_index", holder.bindingAdapterPosition.toString()))
    }
}
