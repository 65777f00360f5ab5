/*
 * Renders a chat cell for a chorus bottle invitation as an abstract component whose Self and Other
 * subclasses fix the model type and whether isSelf is true. createContentViewHolder inflates the
 * layout and attaches click listeners once per holder. Those listeners read the current model or
 * owner id back from view tags, which onBindContent sets on every bind before filling user info
 * and content. ChorusBottleModel is filled from an incoming missive by update, which also clears
 * its cached spannable so the next bind rebuilds it.
 */
package com.lorrenia.chatlib.chat.component

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop as l_2
import com.lorrenia.chatlib.R as ChatR
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.base.ChatChorusBottleClickListener
import com.lorrenia.chatlib.chat.component.viewholder.ChatChorusBottleViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChorusBottleEntity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.user.UserStore
import richtext.ColoredText
import router.DeepLinkRouter
import router.DeeplinkBuilder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The optional listener receives taps on the close control; when it is null, those taps do
 * nothing.
 */
abstract class ChatChorusBottleComponent<M : ChatChorusBottleComponent.ChorusBottleModel>(private val chatChorusBottleClickListener: ChatChorusBottleClickListener? =null) : BaseCellComponent<ChatChorusBottleViewHolder, M>() {

    override fun getContentBackGround() = R.color.L1

    override fun createContentViewHolder(parent: ViewGroup): ChatChorusBottleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(ChatR.layout.u0, parent, false)
        val holder = ChatChorusBottleViewHolder(view)
        // Join and card taps log the same event, differing only in click_area. Each passes the
        // view and holder.model to interceptClick with a callback that routes to the model's
        // actionLink; when interceptClick returns false, the same route runs here directly.
        holder.btnJoin.setOnClickListener {
            // The tag is set in onBindContent, so a tap before the first bind finds no model and
            // is ignored.
            val model = it.tag as? ChorusBottleModel ?: return@setOnClickListener
            AnalyticsTracker.logEvent(
                "social_messagenoticepage_systeminvite_click",
                AnalyticsTracker.EventBuilder().put("click_area", "join")
            )

            if (!commonInteraction.interceptClick(it, holder.model, {
                    it.context.let {
                        DeepLinkRouter.route(
                            it, DeeplinkBuilder.build(
                                model.actionLink,
                                commonInteraction.getSourceName()
                            )
                        )
                    }
                })) {
                it.context.let {
                    DeepLinkRouter.route(
                        it, DeeplinkBuilder.build(
                            model.actionLink,
                            commonInteraction.getSourceName()
                        )
                    )
                }
            }
        }

        holder.msgContainer.setOnClickListener {
            val model = it.tag as? ChorusBottleModel ?: return@setOnClickListener
            AnalyticsTracker.logEvent(
                "social_messagenoticepage_systeminvite_click",
                AnalyticsTracker.EventBuilder().put("click_area", "card")
            )

            if (!commonInteraction.interceptClick(it, holder.model, {
                    it.context.let {
                        DeepLinkRouter.route(
                            it, DeeplinkBuilder.build(
                                model.actionLink,
                                commonInteraction.getSourceName()
                            )
                        )
                    }
                })) {
                it.context.let {
                    DeepLinkRouter.route(
                        it, DeeplinkBuilder.build(
                            model.actionLink,
                            commonInteraction.getSourceName()
                        )
                    )
                }
            }
        }
        // Avatar and nickname tags hold ownerId rather than the model, so these taps open the
        // owner's profile; a null ownerId makes the tap do nothing.
        holder.msgAvatar.setOnClickListener {
            val id = it.tag as? String ?: return@setOnClickListener
            it.context?.let { context -> ChatUtils.openUserProfile(context, id) }
        }
        holder.msgNick.setOnClickListener {
            val id = it.tag as? String ?: return@setOnClickListener
            it.context?.let { context -> ChatUtils.openUserProfile(context, id) }
        }
        // Close taps are forwarded to the optional listener and are dropped when there is none.
        holder.tvCloseDuet.setOnClickListener {
            val model = it.tag as? ChorusBottleModel ?: return@setOnClickListener
            chatChorusBottleClickListener?.onCloseChorusBottle(model)
        }
        // The background is chosen once per holder, not on each bind, so it depends only on the
        // component's isSelf; the self variant also gets a white tint.
        if (isSelf()) {
            holder.msgContainer.setBackgroundResource(ChatR.drawable.O)
            holder.msgContainer.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        } else {
            holder.msgContainer.setBackgroundResource(ChatR.drawable.M)
        }
        return holder
    }

    private fun bindContent(holder: ChatChorusBottleViewHolder, model: ChorusBottleModel) {
        holder.textChorusUserDesc.text = model.chorusUserDesc
        // The spannable built from shareDesc is cached on the model so rebinding while scrolling
        // reuses it; update resets it to null when new data arrives.
        if (model.contentBuilder == null) {
            model.contentBuilder = ChatUtils.buildSpannable(holder.itemView.context, model.shareDesc)
        }

        holder.textChorusJoinText.text = model.contentBuilder
        holder.textSongName.text = model.shareTitle
        // The task row is hidden when the text is null or empty, so a recycled holder never shows
        // an earlier value.
        if (model.chorusTaskDesc.isNullOrEmpty()) {
            holder.textChorusTaskDesc.isVisible = false
        } else {
            holder.textChorusTaskDesc.isVisible = true
            holder.textChorusTaskDesc.text = model.chorusTaskDesc
        }

        // The trailing space separates the level from rcmdText: level Lv3 with rcmdText Hot gives
        // Lv3 Hot, while an empty level gives just Hot, and a null rcmdText becomes empty.
        val chorusLevelStr = if (model.chorusLevel.isNullOrEmpty()) {
            ""
        } else {
            "${model.chorusLevel} "
        }
        holder.textGrade.setText(
            ColoredText(chorusLevelStr).apply { setColor(ResourceUtils.getColor(R.color.A1)) },
            ColoredText(model.rcmdText ?: "").apply { setColor(Color.parseColor("#9197A3")) })

        // Glide is used only while the view's context passes isContextValid, so a screen that is
        // going away does not start a load.
        holder.songCover?.run {
            if (this.context.isContextValid()) {
                (this.takeIf { context.isContextValid() }?.let(Glide::with))?.run {
                    // The cover is center-cropped and then given 8dp rounded corners on the left,
                    // or on the right under RTL. A failed load shows the error drawable, and
                    // dontAnimate skips the fade-in.
                    this.load(model.shareImageUrl)
                        .transform(
                            l_2(),
                            RoundedCornersTransformation(
                                DensityUtils.dpToPx(8f),
                                0,
                                if (ResourceUtils.isRtl()) {
                                    RoundedCornersTransformation.CornerType.RIGHT
                                } else {
                                    RoundedCornersTransformation.CornerType.LEFT
                                }
                            )
                        ).error(R.drawable.M)
                        .dontAnimate()
                        .into(holder.songCover)
                }
            }
        }
    }

    private fun bindUserInfo(holder: ChatChorusBottleViewHolder, model: ChorusBottleModel) {
        // Avatar and nickname are hidden together only when both fields are null or empty; if
        // either one is present, both views show, possibly with an empty name.
        if (model.ownerAvatar.isNullOrEmpty() && model.ownerName.isNullOrEmpty()) {
            holder.msgAvatar.isVisible = false
            holder.msgNick.isVisible = false
        } else {
            holder.msgAvatar.isVisible = true
            holder.msgNick.isVisible = true
            holder.msgAvatar.loadAvatar(model.ownerAvatar)
            holder.msgNick.text = model.ownerName
        }
    }

    override fun onBindContent(holder: ChatChorusBottleViewHolder, model: M) {
        // The tags must be set here because every click listener from createContentViewHolder
        // reads its data from them.
        holder.msgContainer.tag = model
        holder.btnJoin.tag = model
        holder.msgAvatar.tag = model.ownerId
        holder.msgNick.tag = model.ownerId
        holder.tvCloseDuet.tag = model

        bindUserInfo(holder, model)
        bindContent(holder, model)
        // The close control shows only when isSelf is false, the message allows it and UserStore
        // does not disable it; for example, an Other cell with showBottleClose true still hides it
        // when the store flag is set.
        holder.tvCloseDuet.isVisible = !isSelf() && model.showBottleClose && !UserStore.isChorusBottleCloseDisabled()
    }

    open class ChorusBottleModel : MessageModel() {
        @JvmField
        val baseMessageId: Long = messageId
        @JvmField
        var ownerId: String? = null
        @JvmField
        var ownerAvatar: String? = null
        @JvmField
        var ownerName: String? = null
        @JvmField
        var shareId: String? = null
        @JvmField
        var shareTitle: String? = null
        @JvmField
        var shareDesc: String? = null
        @JvmField
        var shareImageUrl: String? = null
        @JvmField
        var showButton: Boolean = false
        @JvmField
        var actionButtonName: String? = null
        @JvmField
        var actionLink: String? = null
        @JvmField
        var showBottleClose: Boolean = false
        @JvmField
        var chorusUserDesc: String? = null
        @JvmField
        var chorusLevel: String? = null
        @JvmField
        var rcmdText: String? = null
        @JvmField
        var chorusTaskDesc: String? = null
        /**
         * This field is not a JvmField; a null value tells bindContent to rebuild it from
         * shareDesc.
         */
        var contentBuilder: SpannableStringBuilder? = null
        @JvmField
        var chorusEnabled: Boolean = false

        /**
         * Copies the entity fields, with ownerId turned into a String so it can serve as a view
         * tag. If the missive is null or its content is not a ChorusBottleEntity, the previous
         * values stay.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val messageData = missive?.content as? ChorusBottleEntity
            messageData?.let {
                ownerId = it.ownerId.toString()
                ownerAvatar = it.ownerAvatar
                ownerName = it.ownerName
                shareId = it.shareId
                shareTitle = it.shareTitle
                shareDesc = it.shareDesc
                shareImageUrl = it.shareImageURL
                showButton = it.isShowButton
                actionButtonName = it.shareActionButtonName
                actionLink = it.shareActionLink
                showBottleClose = it.showBottleClose
                chorusUserDesc = it.chorusUserDesc
                chorusLevel = it.chorusLevel
                rcmdText = it.rcmdText
                chorusTaskDesc = it.chorusTaskDesc
                contentBuilder = null
            }
        }
    }
}
