/*
 * Shows the edited image with a sticker layer on top, as one recycler item. getViewHolder forwards
 * sticker-layout interactions to the optional interaction listener. A full bind sizes the image
 * against the screen's aspect ratio, draws the background, binds or clears the stickers, and then
 * reports the position and sticker layout through onItemBound. A bind whose payloads contain
 * Models only redraws the background, leaving layout params and stickers as they were. setImageBg
 * picks how to draw from imageType.
 */
package com.lorrenia.quasato.feature.publish.edit.component

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import databinding.PublishEditImageBinding
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StatusBarUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.model.StickerModel
import sticker.StickerBinder

class PublishEditImageComponent(
    // 交互观察者
    var interaction: InteractionListener?) :
 LegoComponent<PublishEditImageComponent.ViewHolder, PublishEditImageComponent.Model>() {
    class ViewHolder(binding: PublishEditImageBinding) : BindingViewHolder<PublishEditImageBinding>(binding)

    interface InteractionListener : StickerLayout.OnMutualListener {
        fun onItemBound(position: Int, stickerLayout: StickerLayout)
    }

    data class Model(
        // 图片URI
        var imgUri: String?,
        // 背景是否是颜色
        var useBgColorCreate: Boolean,
        // 图片分类，0:网络背景，1: 照片背景，2：拍照背景
        var imageType: Int,
        // 图片宽度
        val width: Int,
        // 图片高度
        val height: Int,
        val stickers: List<StickerModel>? = null,
        var triple: Triple<Int?, Int?, GradientDrawable.Orientation?>? = null
    )

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val binding = PublishEditImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding).apply {
            binding.stkHolder.setOnMutualListener(object : StickerLayout.OnMutualListener {
                override fun onChildInteract(parent: StickerLayout, child: View): Boolean {
                    // Returns false when no listener is set.
                    return interaction?.onChildInteract(parent, child) ?: false
                }

                override fun onLayoutInteract(parent: StickerLayout) {
                    interaction?.onLayoutInteract(parent)
                }

            })
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model, payloads: MutableList<Any>?) {
        // Each payload that is a Model is applied in order, and payloads of any other type are
        // ignored. In this path the model argument is not read.
        if (!payloads.isNullOrEmpty()) {
            payloads.forEach {
                if (it is Model) {
                    setImageBg(it, holder)
                }
            }
        } else {
            onBindData(holder, model)
        }
    }

    override fun onBindData(holder: ViewHolder, model: Model) {
        // Example: a 1080x2400 screen gives a ratio of 0.45. A 1000x1000 image (1.0) fills the
        // width and wraps the height, while a 500x2000 image (0.25) fills the height. The division
        // is floating point, so a height of 0 with a positive width gives infinity and takes the
        // width branch.
        val ratio = ScreenUtils.getScreenWidth() * 1f / ScreenUtils.getScreenHeight()
        val layoutParams = holder.binding.image.layoutParams
        if (model.width * 1f / model.height > ratio) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Assigning the params back is what makes the view request a new layout with the changed
        // size.
        holder.binding.image.layoutParams = layoutParams
        setImageBg(model, holder)
        // When stickers is null, the sticker layout is emptied, so a recycled holder does not keep
        // the stickers of a previous item.
        model.stickers?.run {
            StickerBinder.bind(holder.binding.stkHolder, this)
        } ?: holder.binding.stkHolder.removeAllViews()
        // This is called last, so the listener sees the sticker layout after it has been filled or
        // cleared.
        interaction?.onItemBound(holder.bindingAdapterPosition, holder.binding.stkHolder)
    }

    private fun setImageBg(
        item: Model,
        holder: ViewHolder
    ) {
        // Per the field comments, 1 is a photo and 2 is a camera shot. These load the URI directly
        // with no size override and no repositioning.
        if (item.imageType == 1 || item.imageType == 2) {
            holder.binding.image?.takeIf { it.context.isAlive() }?.let { Glide.with(it) }?.load(item.imgUri)?.into(holder.binding.image)
        } else {
            (holder.binding.image.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                removeRule(RelativeLayout.CENTER_IN_PARENT)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                setMargins(0, StatusBarUtils.getStatusBarHeight(), 0, 0)
            }
            if (item.useBgColorCreate) {
                // A missing color becomes 0. A null orientation is passed through unchanged.
                val drawable = GradientDrawable(
                    item.triple?.third,
                    intArrayOf(item.triple?.first ?: 0,
                        item.triple?.second ?: 0))
                // Giving the drawable the model's dimensions as its intrinsic size lets
                // wrap_content sizing follow the image dimensions.
                drawable.setSize(item.width, item.height)
                holder.binding.image.setImageDrawable(drawable)
            } else {
                holder.binding.image?.takeIf { it.context.isAlive() }?.let { Glide.with(it) }
                    ?.asDrawable()
                    ?.override(item.width, item.height)
                    ?.placeholder(holder.binding.image.drawable)
                    ?.clone()
                    ?.load(item.imgUri)
                    ?.into(holder.binding.image)
            }
        }
    }
}
