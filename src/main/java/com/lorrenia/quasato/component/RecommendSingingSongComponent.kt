/*
 * Binds one recommended singing-room card in a LegoComponent list. onBindData fills the cover,
 * mode badge, label and name from a RecommendSongModel that wraps a LivePartyItem. It reports taps
 * and the first display to the optional callbacks, along with the adapter position. The model's
 * isShown flag holds first-display state across binds.
 */
package com.lorrenia.quasato.component

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.live.R
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.DefaultTo
import com.lorrenia.quasato.core.toolkit.ext.applyMarginEnd
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx
import com.lorrenia.quasato.general.bean.LivePartyItem
import databinding.RecommendSingingSongBinding

/**
 * 推荐演唱列表项组件。
 */
class RecommendSingingSongComponent(
    val onItemClick: ((LivePartyItem, position: Int) -> Unit)? = null,
    val onShow: ((LivePartyItem, position: Int) -> Unit)? = null,
) : LegoComponent<RecommendSingingSongComponent.ViewHolder, RecommendSingingSongComponent.RecommendSongModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Inflated with attachToRoot false because the RecyclerView attaches the item view itself.
        val binding = RecommendSingingSongBinding.inflate(
            LayoutInflater.from(viewGroup.context),
            viewGroup,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: RecommendSongModel) {
        // Glide is requested only when the context passes isContextValid; otherwise the cover load
        // is skipped.
        val glide = viewHolder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }
        glide?.load(model.coverUrl)?.p0(R.drawable.song_cover_default)?.into(viewHolder.binding.ivCover)
        // The position is read at tap time, so it follows later inserts or removals.
        viewHolder.itemView.setOnDebouncedClick {
            onItemClick?.invoke(model.item, viewHolder.bindingAdapterPosition)
        }
        // onShow fires once per model instance: rebinding the same model after scrolling does
        // nothing, but a newly created model fires again.
        if (!model.isShown) {
            model.isShown = true
            onShow?.invoke(model.item, viewHolder.bindingAdapterPosition)
        }

        val position = viewHolder.bindingAdapterPosition
        // With 5 items, position 0 gets 12dp start and 4dp end, position 4 gets 4dp start and 12dp
        // end, and positions 1 to 3 get 4dp on both sides. A single item matches only the first
        // branch.
        when (position) {
            0 -> {
                viewHolder.itemView.setStartMarginPx(ResourceUtils.dpToPx(12))
                viewHolder.itemView.applyMarginEnd(ResourceUtils.dpToPx(4))
            }

            (viewHolder.bindingAdapter?.itemCount ?: 0) - 1 -> {
                viewHolder.itemView.setStartMarginPx(ResourceUtils.dpToPx(4))
                viewHolder.itemView.applyMarginEnd(ResourceUtils.dpToPx(12))
            }

            else -> {
                viewHolder.itemView.setStartMarginPx(ResourceUtils.dpToPx(4))
                viewHolder.itemView.applyMarginEnd(ResourceUtils.dpToPx(4))
            }
        }
        // modeColor is parsed with the default mode colour resource passed as the fallback, then
        // applied as the badge background tint.
        val backgroundColor = ColorStateList.valueOf(
            ColorUtils
                .parseColor(
                    model.item.modeColor,
                    ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.mode_color_default)
                )
        )
        viewHolder.binding.tvMode.backgroundTintList = backgroundColor

        viewHolder.binding.tvMode.text = model.item.modeName
        viewHolder.binding.tvLabel.text = model.item.labelName
        // Missing data writes an empty string so a recycled view does not keep an old name.
        viewHolder.binding.tvName.text = if (model.item.isKtv()) {
            model.item.ktvData?.name ?: ""
        } else {
            model.item.liveModel?.name ?: ""
        }
        // setFallbackLineSpacing exists only from API 28.
        if (Build.VERSION.SDK_INT >= 28) {
            viewHolder.binding.tvName.setFallbackLineSpacing(false)
        }
    }

    class ViewHolder(val binding: RecommendSingingSongBinding) :
        RecyclerView.ViewHolder(binding.root)

    open class RecommendSongModel(val item: LivePartyItem) {
        /**
         * Recomputed on every read. KTV items use the KTV cover; other items use the live photo,
         * then the creator's image, each joined through DefaultTo with profileImage.
         */
        val coverUrl: String?
            get() {
                val c = if (item.isKtv()) {
                    item.ktvData?.cover DefaultTo item.profileImage
                } else {
                    item.liveModel?.live_photo DefaultTo (item.liveModel?.creator?.getProfileImage() DefaultTo item.profileImage)
                }
                return c
            }

        var isShown = false
    }
}
