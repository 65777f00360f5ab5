/*
 * Renders a chat message that shares a post as a card with owner info, cover, title, description,
 * a type icon, an optional action button and a close button. ShareModel.update copies the fields
 * from a SharePostEntity message content, and onBindContent stores the model, or the owner id, as
 * view tags before filling each part of the card. Click listeners are attached once per holder and
 * read the current model back from those tags. Each click logs an analytics event, then either
 * lets commonInteraction's interceptClick take the click or opens actionLink as a deep link.
 * Subclasses choose the model class and isSelf.
 */
package com.lorrenia.chatlib.chat.component.share

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.base.ChatPostInterceptInteraction
import com.lorrenia.chatlib.chat.component.viewholder.ShareViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.SharePostEntity
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR
import com.lorrenia.quasato.user.UserStore
import deeplink.DeepLinkRouter
import deeplink.DeeplinkBuilder

/**
 * Generic over the model type so each subclass binds its own ShareModel subtype through
 * getModelClass.
 */
abstract class ChatPostShareComponentBase<M : ChatPostShareComponentBase.ShareModel> :
    BaseCellComponent<ShareViewHolder, M> {

    /**
     * Optional handler for family invite clicks and close-button clicks; when it is null, those
     * clicks do nothing.
     */
    private val chatPostInterceptInteraction: ChatPostInterceptInteraction?

    @JvmOverloads
    constructor(chatPostInterceptInteraction: ChatPostInterceptInteraction? = null) : super() {
        this.chatPostInterceptInteraction = chatPostInterceptInteraction
    }

    /**
     * Listeners are set here once, not in onBindContent, and read the model from view tags at
     * click time, so a recycled holder always acts on the last bound model.
     */
    override fun createContentViewHolder(parent: ViewGroup): ShareViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.chat_item_post_share, parent, false)
        val holder = ShareViewHolder(view)
        // The bottom button sends family invite messages (familyInviteType > 0) to
        // onFamilyInviteClick and opens actionLink for all others; it logs with isBtn = true.
        holder.bottomBtn.setOnClickListener {
            (it.tag as? ShareModel)?.run {
                logBtnClick(this, true)
                // Declared as a local function so it can be passed by reference to interceptClick,
                // which may then run the default action itself.
                fun clickCallback() {
                    if (isFamilyInviteMsg(this)) {
                        chatPostInterceptInteraction?.onFamilyInviteClick(this)
                    } else {
                        DeepLinkRouter.openDeepLink(
                            it.context,
                            DeeplinkBuilder.build(
                                actionLink,
                                commonInteraction!!.getSource()
                            )
                        )
                    }
                }
                // With no commonInteraction there is nothing to intercept, so the default action
                // runs at once.
                if (null == commonInteraction) {
                    clickCallback()
                    return@setOnClickListener
                }
                // the interaction may take over the click and run the callback itself
                if (commonInteraction!!.interceptClick(
                        it,
                        holder.getModel(),
                        ::clickCallback
                    )
                ) {
                    // A true result means the interaction took the click, so the default action is
                    // skipped here.
                    return@setOnClickListener
                }
                clickCallback()
            }
        }
        // A tap on the bubble always opens actionLink, with no family invite branch, and logs with
        // isBtn left at false.
        holder.msgContainer.setOnClickListener {
            (it.tag as? ShareModel)?.run {
                logBtnClick(this)
                fun clickCallback() {
                    DeepLinkRouter.openDeepLink(
                        it.context,
                        DeeplinkBuilder.build(
                            actionLink,
                            commonInteraction!!.getSource()
                        )
                    )
                }
                if (null == commonInteraction) {
                    clickCallback()
                    return@setOnClickListener
                }
                if (commonInteraction!!.interceptClick(
                        it,
                        holder.getModel(),
                        ::clickCallback
                    )
                ) {
                    return@setOnClickListener
                }
                clickCallback()
            }
        }
        // The avatar and nickname carry ownerId as their tag, and that string is passed to
        // ChatUtils.openUrl.
        holder.msgAvatar.setOnClickListener {
            (it.tag as? String)?.run {
                ChatUtils.openUrl(it.context, this)
            }
        }
        holder.msgNick.setOnClickListener {
            (it.tag as? String)?.run {
                ChatUtils.openUrl(it.context, this)
            }
        }
        holder.msgAvatar.setBorder(R.color.chat_avatar_border, 0.5f)
        // The close button forwards the bound model to onChatPostClick.
        holder.tvCloseDuet.setOnClickListener {
            (it.tag as? ShareModel)?.run {
                chatPostInterceptInteraction?.onChatPostClick(this)
            }
        }
        // isSelf() is fixed per component, so the bubble side is chosen once here rather than on
        // each bind; the self bubble is also tinted white.
        if (isSelf()) {
            holder.msgContainer.setBackgroundResource(R.drawable.chat_bubble_self_bg)
            holder.msgContainer.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE))
        } else {
            holder.msgContainer.setBackgroundResource(R.drawable.chat_bubble_other_bg)
        }

        return holder
    }

    /**
     * Tags are set first so that every click listener sees the model of this bind.
     */
    override fun onBindContent(holder: ShareViewHolder, model: M) {
        holder.msgContainer.tag = model
        holder.bottomBtn.tag = model
        holder.msgAvatar.tag = model.ownerId
        holder.msgNick.tag = model.ownerId
        holder.tvCloseDuet.tag = model
        bindUserInfo(holder, model)
        bindShareInfo(holder, model)
        if (model.showButton) {
            holder.bottomBtn.visibility = View.VISIBLE
            holder.bottomBtn.text = model.actionButtonName
        } else {
            holder.bottomBtn.visibility = View.GONE
        }
        // Shown only on other users' messages, only when the model asks for it, and only when
        // UserStore does not disable it.
        holder.tvCloseDuet.visibility =
            if (!isSelf() && model.showBottleClose && !UserStore.isBottleCloseDisabled()) View.VISIBLE else View.GONE
    }

    /**
     * The row is hidden only when both avatar and name are empty; for example, name "A" with a
     * null avatar still shows the row.
     */
    private fun bindUserInfo(holder: ShareViewHolder, model: ShareModel) {
        if (model.ownerAvatar.isNullOrEmpty() && model.ownerName.isNullOrEmpty()) {
            holder.rlUserInfo.visibility = View.GONE
            return
        }
        holder.rlUserInfo.visibility = View.VISIBLE
        holder.msgAvatar.loadAvatar(model.ownerAvatar)
        holder.msgNick.text = model.ownerName
    }

    private fun bindShareInfo(holder: ShareViewHolder, model: ShareModel) {
        // The flag lives on the model, so rebinding the same model, for example on scroll, does
        // not log the show event again.
        if (!model.isShown) {
            model.isShown = true
            logShow(model)
        }
        // The "text" type shows the small type icon and hides the title block; every other type,
        // including null, shows the title block.
        if ("text" == model.featuresIconType) {
            holder.tvIcon.visibility = View.VISIBLE
            holder.tvIcon.setImageResource(ViewR.drawable.ic_share_type_text)
            holder.rlMessageTitle.visibility = View.GONE
        } else {
            holder.tvIcon.visibility = View.GONE
            holder.rlMessageTitle.visibility = View.VISIBLE
            // Without an image the title is hidden and the placeholder drawable is loaded into the
            // cover through Glide.
            if (model.shareImage.isNullOrEmpty()) {
                holder.msgDescription.setTrimLines(2)
                holder.msgTitle.visibility = View.GONE
                val view = holder.msgCover
                // Glide is used only when the view's context is alive; otherwise the request
                // manager is null and the whole chain is skipped.
                val requestManager = if (view != null && view.context.isAlive()) Glide.with(view) else null
                requestManager?.asDrawable()
                    ?.i1(R.drawable.chat_share_cover_placeholder)
                    ?.I0(l_2(), g0_2(DensityUtils.dp(8f)))
                    ?.m()
                    ?.into(holder.msgCover)
            } else {
                holder.msgDescription.setTrimLines(2)
                holder.msgCover.visibility = View.VISIBLE
                // The title is shown only when shareTitle is non-empty.
                if (!TextUtils.isEmpty(model.shareTitle)) {
                    holder.msgTitle.text = model.shareTitle
                    holder.msgTitle.visibility = View.VISIBLE
                } else {
                    holder.msgTitle.visibility = View.GONE
                }
                if (holder.msgCover.context.isAlive()) {
                    val view = holder.msgCover
                    val requestManager = if (view != null && view.context.isAlive()) Glide.with(view) else null
                    requestManager?.load(model.shareImage)
                        ?.I0(
                            l_2(),
                            g0_2(DensityUtils.dp(8f))
                        )
                        ?.p(R.drawable.chat_share_cover_placeholder)
                        ?.m()
                        ?.into(holder.msgCover)
                }
            }
        }
        // An empty description falls back to a default string formatted with senderName.
        if (TextUtils.isEmpty(model.shareDesc)) {
            holder.msgDescription.visibility = View.VISIBLE
            holder.msgDescription.text =
                ResourceUtils.getString(ResourceR.string.chat_share_default_desc, model.senderName)
        } else {
            holder.msgDescription.visibility = View.VISIBLE
            // The parsed text is cached on the model; update clears it, so new content is parsed
            // again on the next bind.
            if (model.descSpannable == null) {
                model.descSpannable =
                    ChatUtils.parseContent(holder.itemView.context, model.shareDesc)
            }
            holder.msgDescription.text = model.descSpannable
        }
        // Picks a centre icon by type; "topic_group" and "topic" share one icon.
        when (model.featuresIconType) {
            "single-image" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_single_image)
            }
            "multi-image" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_multi_image)
            }
            "vocal" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_vocal)
            }
            "ktv" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_ktv)
            }
            "live" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_live)
            }
            "activity" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_activity)
            }
            "play" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_play)
            }
            "topic_group",
            "topic" -> {
                holder.ivCenterIcon.visibility = View.VISIBLE
                holder.ivCenterIcon.setImageResource(ViewR.drawable.ic_share_type_topic)
            }
            else -> {
                // Clearing the bitmap keeps a recycled holder from showing the previous item's
                // icon.
                holder.ivCenterIcon.visibility = View.GONE
                holder.ivCenterIcon.setImageBitmap(null)
            }
        }
    }

    /**
     * A null familyInviteType counts as 0, so it is not an invite.
     */
    private fun isFamilyInviteMsg(model: ShareModel) = (model.familyInviteType ?: 0) > 0

    /**
     * Logs one of three click events: family invite, an actionLink starting with the vocal3d_match
     * scheme, or a generic room card link. isBtn is nullable, and only true maps to type 1.
     */
    private fun logBtnClick(model: ShareModel, isBtn: Boolean? = false) {
        if ((model.familyInviteType ?: 0) > 0) {
            model.shareId.run {
                AnalyticsTracker.logEvent(
                    "social_singlechatboxpage_joinfamily_click",
                    AnalyticsTracker.EventBuilder().putString("family_id", this)
                        .put("click_type", model.familyInviteType)
                        .put("type", if (isBtn == true) 1 else 0)
                        .putLong("room_id", model.familyInviteRoom)
                )
            }
        } else {
            if (model.actionLink?.startsWith("sm://vocal3d_match") == true) {
                AnalyticsTracker.logEvent("voice_voiceroom_join3dgribmic_click")
            } else {
                AnalyticsTracker.logEvent(
                    "social_messagechatpage_roomcardlink_click",
                    AnalyticsTracker.EventBuilder().putLong("sender_uid", model.senderId)
                        .putString("roomcardlink", model.actionLink)
                )
            }
        }
    }

    /**
     * Logs either a family card show event or a room card show event, plus an extra live event
     * when the type is "live".
     */
    private fun logShow(model: ShareModel) {
        if ((model.familyInviteType ?: 0) > 0) {
            model.shareId.run {
                AnalyticsTracker.logEvent(
                    "social_singlechatboxpage_familycard_show",
                    AnalyticsTracker.EventBuilder()
                        .putString("family_id", this)
                        .put("show_type", model.familyInviteType)
                )
            }
        } else {
            AnalyticsTracker.logEvent(
                "social_messagechatpage_roomcardlink_show",
                AnalyticsTracker.EventBuilder()
                    .putLong("sender_uid", model.senderId)
                    .putString("roomcardlink", model.actionLink)
            )
        }
        if ("live" == model.featuresIconType) {
            AnalyticsTracker.logEvent(
                "live_liveroom_position_show",
                AnalyticsTracker.EventBuilder().putString(
                    "liveroom_source", commonInteraction!!.getSource()
                )
            )
        }
    }

    open class ShareModel : MessageModel() {

        @JvmField
        var shareImage: String? = null
        @JvmField
        var showButton: Boolean = false
        @JvmField
        var actionButtonName: String? = null
        @JvmField
        var actionLink: String? = null

        /**
         * The "none" default falls to the else branch of the icon switch, so no centre icon is
         * shown and the title block is visible.
         */
        @JvmField
        var featuresIconType: String? = "none"

        @JvmField
        var familyInviteType: Int? = null
        @JvmField
        var familyInviteRoom: Long? = null

        @JvmField
        var showBottleClose: Boolean = false

        var descSpannable: SpannableStringBuilder? = null

        /**
         * update never resets this, so the show event is logged at most once per model instance
         * even after its content changes.
         */
        var isShown = false

        /**
         * Read from messageId once, when the model is constructed.
         */
        @JvmField
        val stableMessageId: Long = messageId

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

        /**
         * If the content is not a SharePostEntity, the share fields keep their previous values.
         */
        override fun update(missive: MissiveEntity?) {
            super.update(missive)
            val shareMsg = missive?.getContent() as? SharePostEntity
            shareMsg?.run {
                ownerId = this.getOwnerId().toString()
                ownerAvatar = this.getOwnerAvatar()
                ownerName = this.getOwnerName()
                shareId = this.getShareId()
                shareTitle = this.getShareTitle()
                shareDesc = this.getShareDesc()
                shareImage = this.getShareImageURL()
                showButton = this.isShowButton()
                actionButtonName = this.getShareActionButtonName()
                actionLink = this.getShareActionLink()
                featuresIconType = this.getShareFeaturesIconType()
                // Clears the cached description so bindShareInfo parses the new shareDesc again.
                descSpannable = null
                // Qualified with this@ShareModel so the assignment goes to the model while inside
                // the entity's run scope.
                this@ShareModel.familyInviteType = extraBean.familyInviteType
                this@ShareModel.familyInviteRoom = extraBean.familyInviteRoom
                this@ShareModel.showBottleClose = this.getShowBottleClose()
            }
        }
    }

    /**
     * Supplies the colour resource used as the background of the content area.
     */
    override fun getContentBackGround(): Int? {
        return ResourceR.color.chat_share_content_bg
    }
}
