/*
 * Shows one portrait image per list item, with each item sized to a fixed share of the screen
 * width. getViewHolder inflates the row and sets its width once per holder, so the width is
 * decided when a holder is created, not at bind time. onBindData then applies the optional
 * background resource and loads the portrait string through Glide into imgPortrait.
 */
package com.lorrenia.quasato.guide.honor.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import l41.HonorRankPortraitItemBinding
import s81.DimensionConverter

/**
 * 荣誉榜单 - 头像
 */
class HonorRankPortraitComponent(private val averageSize: Float = 1f): LegoComponent<HonorRankPortraitComponent.ViewHolder, HonorRankPortraitComponent.PortraitModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val binding = HonorRankPortraitItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        binding.root.run {
            layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                // Width is screen width divided by averageSize, e.g. 1080 / 4f = 270 before
                // rounding; the cast assumes the parent is a RecyclerView, otherwise it throws.
                width = DimensionConverter.roundToInt(ScreenUtils.getScreenWidth() / averageSize)
            }
        }
        return ViewHolder(binding)
    }

    override fun onBindData(viewHolder: ViewHolder, model: PortraitModel) {
        // A null bgResId leaves the background as it was.
        model.bgResId?.let {
            viewHolder.binding.imgPortrait.setBackgroundResource(it)
        }
        val portraitView = viewHolder.binding.imgPortrait
        // Only load when the view's context is still usable
        val requestManager: RequestManager? = if (isContextValid(portraitView.context)) Glide.with(portraitView) else null
        requestManager
                ?.load(model.portrait)
                ?.into(viewHolder.binding.imgPortrait)
    }

    inner class ViewHolder(val binding: HonorRankPortraitItemBinding) : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {
    }

    class PortraitModel(
            @JvmField val portrait: String,
            @JvmField @DrawableRes val bgResId: Int?
    )
}
