/*
 * Renders one quick-entry tile of the home party square tab from a HomePartySquareFastEntryBean
 * inside a Lego component list. getViewHolder inflates the tile binding, and onBindData marks the
 * holder non-recyclable before handing the model to ViewHolder.bind. bind picks RTL-mirrored
 * assets, loads images through Glide only when the view's context is valid, switches between a tag
 * badge and the user-count row, and reports show and click analytics keyed by modeKey. Taps go to
 * the optional ItemClickListener given at construction.
 */
package com.lorrenia.quasato.feature.party.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyGradientColors
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.feature.party.R
import com.lorrenia.quasato.ktv.bean.square.HomePartySquareFastEntryBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import formatter.NumberFormatter
import viewbinding.HomePartySquareFastEntryBinding

/**
 * 首页广场tab - 快捷入口 lego comp
 */
class HomePartyTabSquareQuickComponent(
    private var listener: ItemClickListener? = null
) : LegoComponent<HomePartyTabSquareQuickComponent.ViewHolder, HomePartySquareFastEntryBean>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = HomePartySquareFastEntryBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: HomePartySquareFastEntryBean) {
        // Marks the holder non-recyclable on every bind, so RecyclerView does not reuse its views
        // for another position while it carries this flag.
        viewHolder.setIsRecyclable(false)
        viewHolder.bind(model)
    }

    interface ItemClickListener {
        fun onItemClick(item: HomePartySquareFastEntryBean)
    }

    inner class ViewHolder(private val binding: HomePartySquareFastEntryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(model: HomePartySquareFastEntryBean) {
            val icon = if (ResourceUtils.isRtl()) model.mirrorIcon else model.icon
            // A non-empty dynamic icon takes the place of the static one
            val dynamic = model.dynamic.takeIf { !it.isNullOrEmpty() }?.let { if (ResourceUtils.isRtl()) model.mirrorDynamic else model.dynamic }
            // Nothing is loaded if the icon view's context is no longer valid. The dynamic URL
            // wins when non-empty, otherwise the static icon loads; only model.dynamic decides
            // whether a dynamic icon is tried, so in RTL an empty mirrorDynamic still falls back
            // to icon.
            binding.ivIcon.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }
                ?.load(dynamic?.takeIf { d -> d.isNotEmpty() } ?: icon)
                ?.placeholder(if (ResourceUtils.isRtl()) R.drawable.quick_entry_default_icon_mirror else R.drawable.quick_entry_default_icon)
                ?.into(binding.ivIcon)
            binding.tvTitle.text = model.title
            binding.tvCount.text = NumberFormatter.formatCount(model.count)
            binding.ivAccent.imageTintList = ColorStateList.valueOf(ColorUtils.parseColor(model.color))
            // A tag takes the place of the user-count row; without one the count row shows and the
            // tag container hides, so each bind sets both views.
            if (model.tag != null) {
                binding.llUserCount.isGone = true
                binding.clTag.isVisible = true
                binding.tvTag.text = model.tag?.text.orEmpty()
                binding.tvTag.applyTextColors(model.tag?.textColorList)
                // The tag icon is fetched as a bitmap, from the mirrored URL in RTL, and delivered
                // to a NinePatchTransformation target built on ivTagIcon.
                binding.ivTagIcon.context.takeIf { it.isContextValid() }?.let { Glide.with(it) }
                    ?.asBitmap()
                    ?.load(if (ResourceUtils.isRtl()) model.tag?.iconUrlMirror else model.tag?.iconUrl)
                    ?.into(NinePatchTransformation(binding.ivTagIcon.context, binding.ivTagIcon))
            } else {
                binding.llUserCount.isVisible = true
                binding.clTag.isGone = true
            }
            binding.ivIcon.tag = model.modeKey
            // On a debounced tap the listener is notified first, then the click event is tracked
            // with the same modeKey as the show event.
            binding.root.setOnDebouncedClick {
                listener?.onItemClick(model)
                AnalyticsTracker2.track("voice_partyhomepage_quickenter_click", AnalyticsTracker2.EventBuilder().param("module_type", model.modeKey))
            }
            // Fires on every bind, so each rebind of the tile records another exposure.
            AnalyticsTracker2.track("voice_partyhomepage_quickenter_show", AnalyticsTracker2.EventBuilder().param("module_type", model.modeKey))
        }

        /**
         * Always yields at least two gradient stops: null or empty input gives white to white, a
         * single colour is doubled, e.g. ["#FF0000"] becomes red to red, and longer lists give one
         * stop per entry. Any entry that fails to parse becomes white.
         */
        private fun TextView.applyTextColors(colors: List<String>?) {
            val originColors = listOf(Color.WHITE, Color.WHITE)
            val parsedColors = mutableListOf<Int>()
            if (!colors.isNullOrEmpty()) {
                if (colors.size == 1) {
                    val color = ColorUtils.parseColorOrDefault(colors.firstOrNull(), Color.WHITE)
                    parsedColors.add(color)
                    parsedColors.add(color)
                } else {
                    colors.forEach {
                        parsedColors.add(ColorUtils.parseColorOrDefault(it, Color.WHITE))
                    }
                }
            } else {
                parsedColors.addAll(originColors)
            }
            applyGradientColors(*parsedColors.toIntArray())
        }

    }

}
