/*
 * Renders one guide entry of a welcome message as a row in a nested list. getViewHolder inflates
 * the row binding. onBindData fills the row's content, link title, link color and rounded image
 * from the model's GuideMessageEntity. Taps on the link title call the constructor's onItemClick
 * with the entry's link, but only for models whose canClickJump is true.
 */
package com.lorrenia.chatlib.chat.component.starleo

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.entity.GuideMessageEntity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import databinding.ItemStarLeoWelcomeMsgBinding

/**
 * starleoの開始消息のItemコンポーネント
 */
class ItemStarLeoWelcomeMsgComponent(
    var onItemClick: (deeplink: String) -> Unit
) : LegoComponent<ItemStarLeoWelcomeMsgComponent.ViewHolder, ItemStarLeoWelcomeMsgComponent.GuideMessageModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemStarLeoWelcomeMsgBinding.inflate(inflater, parent, false)
        return ViewHolder(binding)
    }

    /**
     * Stores the model on the holder before touching any views. The image load runs only when the
     * image view exists and its context is still alive, so Glide is never started for a view whose
     * screen is gone. The image is center-cropped, then its corners are rounded to 8dp converted
     * to pixels.
     */
    override fun onBindData(holder: ViewHolder, model: GuideMessageModel) {
        holder.model = model
        val binding = holder.binding
        binding.tvContent.text = model.guideMsg.content
        binding.tvLinkTitle.text = model.guideMsg.linkTitle
        binding.tvLinkTitle.setTextColor(
            ResourceUtils.parseColor(
                model.guideMsg.linkColor
            )
        )
        binding.tvContent.text = model.guideMsg.content
        val imageUrl = model.guideMsg.image
        binding.ivImage?.takeIf { it.context.isContextAlive() }?.let { Glide.with(it) }?.load(imageUrl)
            ?.transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(8f)))?.into(binding.ivImage)
        // When canClickJump is false, no listener is set here, so the link title keeps whatever
        // listener the view already had.
        if (model.canClickJump) {
            binding.tvLinkTitle.setOnDebouncedClick {
                // The lambda captures this bind's model, so a tap reports the link of the entry
                // bound when the listener was attached.
                onItemClick.invoke(model.guideMsg.link)
            }
        }
    }

    /**
     * ガイドメッセージのModel
     *
     * @property guideMsg GuideMessageEntity inner属性
     * @property canClickJump bool
     * @property tag String hashCodeから作る識別子
     */
    class GuideMessageModel(val guideMsg: GuideMessageEntity, val canClickJump: Boolean) {
        /**
         * The tag is fixed at construction from hashCode, which this class does not override, so
         * two models wrapping the same entity get different tags.
         */
        @JvmField
        var tag: String = hashCode().toString()
    }

    class ViewHolder(binding: ItemStarLeoWelcomeMsgBinding) :
        BindingModelViewHolder<ItemStarLeoWelcomeMsgBinding, GuideMessageModel>(binding)

}
