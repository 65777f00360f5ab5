/*
 * Renders a tail-light badge per list item from a RankingTailLight bean: a coloured title, a
 * background bitmap and an icon. getViewHolder fixes each row's width to a share of the screen
 * width when the holder is created. onBindData forwards to ViewHolder.bind, which reads every
 * value from bean.tailLight. A null tailLight reaches each of those reads as null through the safe
 * calls.
 */
package com.lorrenia.quasato.guide.honor.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.models.bean.RankingTailLight
import l41.HonorTailLightListItemBinding
import s81.DimensionConverter

class HonorTailLightListComponent(val averageSize: Float = 1f) : LegoComponent<HonorTailLightListComponent.ViewHolder, HonorTailLightListComponent.TailLightModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = HonorTailLightListItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        binding.root.run {
            layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                // Same sizing as the portrait component: screen width / averageSize, e.g. 1080 /
                // 2f = 540 before rounding; the cast needs a RecyclerView parent.
                width = DimensionConverter.roundToInt(ScreenUtils.getScreenWidth() / averageSize)
            }
        }
        return ViewHolder(binding);
    }

    override fun onBindData(viewHolder: ViewHolder, model: TailLightModel) {
        viewHolder.bind(model);
    }

    inner class ViewHolder(private val binding: HonorTailLightListItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
        fun bind(model: TailLightModel) {
            binding.includeTailLight.let { tailLight ->
                tailLight.tvTitle.let {
                    it.text = model.bean.tailLight?.title
                    it.setTextColor(ColorUtils.parseColor(model.bean.tailLight?.titleColor))
                }
                // Only load when the view's context is still usable
                val bgRequestManager: RequestManager? = if (isContextValid(tailLight.imgBg.context)) Glide.with(tailLight.imgBg) else null
                bgRequestManager
                        ?.asBitmap()
                        ?.load(model.bean.tailLight?.bgImage)
                        ?.into(NinePatchTransformation(binding.includeTailLight.imgBg.context, binding.includeTailLight.imgBg))
                val iconRequestManager: RequestManager? = if (isContextValid(tailLight.imgIcon.context)) Glide.with(tailLight.imgIcon) else null
                iconRequestManager
                        ?.load(model.bean.tailLight?.icon)
                        ?.into(tailLight.imgIcon)
            }
        }
    }

    class TailLightModel(
            @JvmField val bean: RankingTailLight
    )
}
