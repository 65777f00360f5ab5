/*
 * Shows a family gold notice card in a chat list. ChatFamilyGoldModel.update copies the card
 * fields from a message's ChatFamilyGoldEntity. getViewHolder creates the holder and, when
 * isCanClickJump is true, attaches its click handler. onBindData stores the model on the holder
 * and fills in the background, text, image, substance line and up to three avatars. The click
 * handler reads holder.model only when tapped, so it acts on whichever model onBindData stored
 * last.
 */
package com.lorrenia.chatlib.chat.component.system

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatFamilyGoldEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.general.view.recyclerview.BindingModelViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R as SharedR
import databinding.ChatlibItemFamilyGoldCellBinding
import router.DeepLinkRouter

class ChatFamilyGoldComponent(
    private val isCanClickJump: Boolean = true
) : LegoComponent<ChatFamilyGoldComponent.ViewHolder, ChatFamilyGoldComponent.ChatFamilyGoldModel>() {

    class ChatFamilyGoldModel : MessageModel() {
        var shown = false
        var image: String? = null
        var content: String? = null
        var substance: String? = null
        var avatarUrls: List<String>? = null
        var bgColors: List<String>? = null
        var msgType: Int = 0
        var deeplink: String? = null

        /**
         * Fields are overwritten only when the missive's content is a ChatFamilyGoldEntity; a null
         * missive or any other content leaves the earlier values in place.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            (missive?.content as? ChatFamilyGoldEntity)?.let { entity ->
                image = entity.image
                content = entity.content
                substance = entity.substance
                // One entry per member, even when image is null or empty; bindAvatar hides those
                // slots.
                avatarUrls = entity.members?.map { it.image.orEmpty() }
                bgColors = entity.bgColors
                msgType = entity.msgType
                deeplink = entity.deeplink
            }
        }
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingModelViewHolder<ChatlibItemFamilyGoldCellBinding, ChatFamilyGoldModel>(
            inflater,
            container,
            ChatFamilyGoldBindingInflater
        )

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val viewHolder = ViewHolder(ResourceUtils.getLayoutInflater(), viewGroup)
        if (isCanClickJump) {
            // The listener is attached once per holder. A null model or deeplink makes a tap do
            // nothing, and the click event is tracked only after a link is opened.
            viewHolder.binding.container.setOnClickListener {
                viewHolder.model?.deeplink?.let { link ->
                    DeepLinkRouter.openLink(viewHolder.binding.container.context, link)
                    AnalyticsTracker2.track(
                        "social_familychatboxpage_noticecard_click",
                        AnalyticsTracker2.EventBuilder().put("type", viewHolder.model?.msgType)
                    )
                }
            }
        }
        return viewHolder
    }

    private fun bindAvatar(avatarUrl: String?, avatarView: ImageView) {
        // A null or empty URL hides the slot, so a recycled view does not keep showing an old
        // avatar.
        if (avatarUrl.isNullOrEmpty()) {
            avatarView.isVisible = false
        } else {
            avatarView.isVisible = true
            // Glide.with rejects a destroyed activity, so the load is skipped when the context is
            // not alive, and the view keeps whatever it showed before.
            if (avatarView.context.isAlive()) {
                Glide.with(avatarView).load(avatarUrl)?.into(avatarView)
            }
        }
    }

    override fun onBindData(holder: ViewHolder, model: ChatFamilyGoldModel) {
        // This must be set here, because the click listener from getViewHolder reads deeplink and
        // msgType from holder.model.
        holder.model = model
        val colors = model.bgColors?.map { ColorUtils.parseColor(it) }
        // Null bgColors and an empty list both fall back to the default drawable; two colours, for
        // example, give a two-stop top-to-bottom gradient built with 16.dp.
        if (colors.isNullOrEmpty()) {
            holder.binding.container.setBackgroundResource(R.drawable.q)
        } else {
            holder.binding.container.background = ColorUtils.createGradient(
                colors.toIntArray(),
                16.dp,
                GradientDrawable.Orientation.TOP_BOTTOM
            )
        }
        holder.binding.contentText.text = model.content.orEmpty()

        if (holder.binding.bgImage.context.isAlive()) {
            Glide.with(holder.binding.bgImage)
                .load(model.image)
                ?.placeholder(SharedR.color.i)
                ?.into(holder.binding.bgImage)
        }

        // Both layouts are hidden only when substance and avatars are both empty; if either one is
        // present, both are shown.
        if (model.substance.isNullOrEmpty() && model.avatarUrls.isNullOrEmpty()) {
            holder.binding.avatarLayout.isVisible = false
            holder.binding.substanceLayout.isVisible = false
        } else {
            holder.binding.avatarLayout.isVisible = true
            holder.binding.substanceLayout.isVisible = true
            holder.binding.substanceText.text = model.substance
            val avatarUrls = model.avatarUrls
            // Only the first three URLs are used; for example, ["a", ""] shows civAvatar0 with "a"
            // and hides civAvatar1 and civAvatar2.
            bindAvatar(avatarUrls?.getOrNull(0), holder.binding.civAvatar0)
            bindAvatar(avatarUrls?.getOrNull(1), holder.binding.civAvatar1)
            bindAvatar(avatarUrls?.getOrNull(2), holder.binding.civAvatar2)
        }

        // The shown flag limits the two show events to the first bind of each model instance, so
        // rebinding a recycled view does not send them again.
        if (!model.shown) {
            model.shown = true
            AnalyticsTracker2.track("social_familychatboxpage_noticecard_show")
            AnalyticsTracker2.track(
                "live_liveroom_position_show",
                AnalyticsTracker2.EventBuilder().put("type", model.msgType)
            )
        }
    }
}
