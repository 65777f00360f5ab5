/*
 * Renders a chat card from a TakeNewEntity and logs one show event for each model.
 * TakeNewCellModel.update copies the entity's fields into the model. onBindContent then writes
 * those fields into the ChatCellTakeNewBinding views: title text and colours, the icon and image,
 * content text and one inflated view for each tag. logShow runs at the end of every bind, and the
 * model's isLogged flag stops it from logging twice. Subclasses only supply the concrete model
 * class and may add styling after calling super.
 */
package com.lorrenia.chatlib.chat.component.takenew

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.p0
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.TakeNewEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import databinding.ChatCellTakeNewBinding
import databinding.ChatItemTakeNewTagBinding

abstract class ChatTakeNewCellBaseComponent<M : ChatTakeNewCellBaseComponent.TakeNewCellModel> :
    BaseCellComponent<ChatTakeNewCellBaseComponent.Holder, M>() {

    /**
     * The flag lives on the model, not the holder, so rebinding the same model after scrolling
     * logs nothing, while a new model instance logs again. angle is 1 when the model is not self
     * and 0 when it is.
     */
    private fun logShow(model: M) {
        if (model.isLogged) {
            return
        }
        model.isLogged = true
        AnalyticsTracker2.logEvent(
            "community_welcomechatpage_welcomecard_show",
            AnalyticsTracker2.EventBuilder().put("angle", if (!model.isSelf) 1 else 0)
        )
    }

    override fun createContentViewHolder(parent: ViewGroup): Holder = Holder(
        ChatCellTakeNewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    )

    override fun onBindContent(holder: Holder, model: M) {
        holder.binding.tvTitle.text = model.title
        // The second argument is the value ColorUtils.parseColor is given as its fallback for
        // titleColor.
        holder.binding.tvTitle.setTextColor(
            ColorUtils.parseColor(
                model.titleColor,
                0xFF888888.toInt()
            )
        )
        val background = holder.binding.vTitleBg
        val bgColors = model.titleBgColors
        // The left-to-right gradient takes its two colours from the first two entries of
        // titleBgColors, and getOrNull supplies null for a missing entry so that entry's fallback
        // is used. For example, with ["#FF0000"] only index 0 is parsed from the list and index 1
        // gets its fallback; with a null list both entries use their fallbacks.
        background.background = ColorUtils.createGradientDrawable(
            intArrayOf(
                ColorUtils.parseColor(
                    bgColors?.getOrNull(0), 0x33FF57F2
                ), ColorUtils.parseColor(
                    bgColors?.getOrNull(1), 0x99FF57F2.toInt()
                )
            ), 0f, GradientDrawable.Orientation.LEFT_RIGHT
        )
        // Glide is only used while the view's context is still valid
        val iconView: View? = holder.binding.ivIcon
        val iconRequests = if (iconView != null && iconView.context.isValidContext()) Glide.with(iconView) else null
        // When the context check fails no load is issued, so the view keeps whatever the recycled
        // holder last showed.
        iconRequests?.load(model.icon)?.into(holder.binding.ivIcon)
        val imageView: View? = holder.binding.ivImage
        val imageRequests = if (imageView != null && imageView.context.isValidContext()) Glide.with(imageView) else null
        // p0 is given R.drawable.bg_image_default before the image is loaded into ivImage.
        imageRequests?.load(model.image)
            ?.p0(R.drawable.bg_image_default)?.into(holder.binding.ivImage)

        // An empty image URL hides the image view completely, whatever the load above did.
        holder.binding.ivImage.visibility = if (model.image.isNotEmpty()) View.VISIBLE else View.GONE
        holder.binding.tvContent.text = model.content
        holder.binding.tvSubContent.text = model.subContent

        // Holders are recycled, so without this the tag views from earlier binds would pile up in
        // the container.
        holder.binding.tagsContainer.removeAllViews()

        // Passing true as the last inflate argument attaches each tag view to tagsContainer
        // directly; a null tags list leaves the container empty.
        model.tags?.forEach { tag ->
            val tagView =
                ChatItemTakeNewTagBinding.inflate(
                    LayoutInflater.from(holder.binding.root.context),
                    holder.binding.tagsContainer,
                    true
                )
            tagView.tvTag.text = tag
        }
        logShow(model)
    }

    open class Holder(val binding: ChatCellTakeNewBinding) : BaseCellHolder(binding.root)

    open class TakeNewCellModel : MessageModel() {
        var content: String = ""
            private set
        var icon: String = ""
            private set
        var image: String = ""
            private set
        var subContent: String = ""
            private set
        var tags: List<String>? = null
            private set
        var title: String = ""
            private set
        var titleBgColors: List<String>? = null
            private set
        var titleColor: String = ""
            private set

        /**
         * Only logShow sets this flag, and it never resets it.
         */
        var isLogged = false

        /**
         * Calls super first, then overwrites the fields only when the content is a TakeNewEntity;
         * any other content leaves them at their previous values, or at their empty defaults on
         * the first update. The private setters mean this method is the only writer.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val newEntity = missive?.content
            if (newEntity !is TakeNewEntity)
                return
            content = newEntity.content
            icon = newEntity.icon
            image = newEntity.image
            subContent = newEntity.subContent
            tags = newEntity.tags
            title = newEntity.title
            titleColor = newEntity.titleColor
            titleBgColors = newEntity.titleBgColors
        }
    }
}
