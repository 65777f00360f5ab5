/*
 * Renders a chat share-card message and routes its taps. onCreateViewHolder inflates the card
 * layout and wires click listeners that read their data back from view tags, and onBindViewHolder
 * rewrites those tags from the ShareCardModel on each bind. Binding covers the titles, the message
 * body with its preview image and type icon, the invite button, the send-state icons and margins
 * that depend on the conversation type. Invite and retry taps log a click, then either hand a
 * deferred link-opening lambda to the intercept interaction or run it directly. Opening a link
 * appends the page source and resolves the enter source before routing.
 */
package com.lorrenia.chatlib.chat.component.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.share.ShareCardHolder
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.deeplink.FamilyUrlResolver
import chat.group.AlbumNavigator
import chat.menu.ChatInteraction
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop as i_2
import com.lorrenia.chatlib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.photoalbum.R as PhotoAlbumR
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.chatlib.chat.component.base.BaseChatComponent
import com.lorrenia.chatlib.chat.component.base.EnterSourceInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.setStartMarginPx as setStartMargin
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import analytics.AnalyticsTracker
import image.ImageLoader

/**
 * interceptInteraction is passed only to BaseChatComponent; the other values are kept for
 * analytics labels, resend callbacks and link building.
 */
class ShareCardAdapter(
        interceptInteraction: InterceptInteraction?,
        private val interaction: ChatInteraction?,
        private val pageSource: String?,
        private val currentPageName: String?,
        private val enterSourceInteraction: EnterSourceInteraction?) : BaseChatComponent<ShareCardHolder, ShareCardAdapter.ShareCardModel>(interceptInteraction) {

    /**
     * Listeners are attached here rather than in bind, so they hold no model; each handler reads
     * the tag that onBindViewHolder wrote, which keeps a recycled holder tied to its current
     * message.
     */
    override fun onCreateViewHolder(parent: ViewGroup): ShareCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(com.lorrenia.chatlib.R.layout.layout_chat_share_card, parent, false)
        return ShareCardHolder(view).also { vh ->
            vh.failedIcon.setOnClickListener(::onMessageClick)
            vh.inviteButton.setOnClickListener { view -> onInviteCardClick(vh, view) }
            vh.inviteRetryButton.setOnClickListener { view -> onInviteCardRetry(vh, view) }
            vh.lightText.setOnClickListener(::openTagLink)
            vh.subtitleView.setOnClickListener(::openTagLinkDirect)
            // The overlay color at 0.5f does not depend on the model, so it is set once per
            // holder.
            vh.lightText.setOverlay(R.color.share_card_title_overlay, 0.5f)

            // Exposure is logged per created holder, not per bind, so a recycled holder showing a
            // new card logs nothing more.
            AnalyticsTracker.get().trackExposure(currentPageName, "Invite_card", pageSource, null)
        }
    }

    /**
     * Tags must be written here before any tap for this model can be handled; most views get an
     * explicit visibility in both branches so state left by a previous model on a recycled holder
     * is overwritten.
     */
    override fun onBindViewHolder(holder: ShareCardHolder, model: ShareCardModel) {
        super.bindBase(holder, model)
        // The message id goes under the viewId key so onMessageClick can find it; the invite and
        // retry buttons keep inviteId in the plain tag, which their click handlers read as a
        // String link.
        holder.failedIcon.setTag(GeneralR.id.viewId, model.messageId)
        holder.inviteButton.setTag(model.inviteId)
        holder.inviteRetryButton.setTag(model.inviteId)
        // Title and subtitle both carry linkUrl; a null linkUrl makes their taps do nothing
        // because the handlers require a String tag.
        holder.lightText.tag = model.linkUrl
        holder.subtitleView.tag = model.linkUrl

        bindTitles(holder, model)
        bindMessageBody(holder, model)
        if (model.showInvite) {
            holder.inviteButton.visibility = View.VISIBLE
            holder.inviteButton.text = model.inviteButtonText
        } else {
            holder.inviteButton.visibility = View.GONE
        }

        // SENDING shows only the sending icon, FAILED only the failed icon (whose tap triggers a
        // resend), and any other status hides both.
        when (model.status) {
            Message.SentStatus.SENDING -> {
                holder.sendingIcon.visibility = View.VISIBLE
                holder.failedIcon.visibility = View.GONE
            }
            Message.SentStatus.FAILED -> {
                holder.sendingIcon.visibility = View.GONE
                holder.failedIcon.visibility = View.VISIBLE
            }
            else -> {
                holder.sendingIcon.visibility = View.GONE
                holder.failedIcon.visibility = View.GONE
            }
        }
        // Private chats use no start margin; other conversation types shift the avatar by
        // ResourceUtils.dimenToPx(3) and the retry button by ResourceUtils.dimenToPx(5).
        holder.avatarView.run {
            setStartMargin(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dimenToPx(3))
        }
        holder.inviteRetryButton.run {
            setStartMargin(if (model.conversationType == Conversation.ConversationType.PRIVATE) 0 else ResourceUtils.dimenToPx(5))
        }
    }

    /**
     * A null or empty title or subtitle hides that view instead of showing blank text.
     */
    private fun bindTitles(holder: ShareCardHolder, model: ShareCardModel) {
        if (model.title.isNullOrEmpty()) holder.lightText.visibility = View.GONE else {
            holder.lightText.visibility = View.VISIBLE
            holder.lightText.setTitleText(model.title)
        }
        if (model.subtitle.isNullOrEmpty()) holder.subtitleView.visibility = View.GONE else {
            holder.subtitleView.visibility = View.VISIBLE
            holder.subtitleView.text = model.subtitle
        }
    }

    private fun bindMessageBody(holder: ShareCardHolder, model: ShareCardModel) {
        // The "text" card type shows only the fixed text placeholder icon and hides the preview
        // container; every other type, including null, takes the preview branch.
        if ("text" == model.cardType) {
            holder.textPlaceholder.visibility = View.VISIBLE
            holder.textPlaceholder.setImageResource(CommonR.drawable.ic_share_card_text)
            holder.previewContainer.visibility = View.GONE
        } else {
            holder.textPlaceholder.visibility = View.GONE
            holder.previewContainer.visibility = View.VISIBLE
            // Without an image URL the local placeholder drawable is loaded with the same i_2 and
            // 8 dp RoundedCorners transforms as a remote image, and the extra text line is hidden.
            if (model.imageUrl.isNullOrEmpty()) {
                holder.cardContent.setTrimLines(2)
                holder.extraTextView.visibility = View.GONE
                ImageLoader.with(holder.previewImage).load(R.drawable.share_card_image_placeholder)
                        .transform(i_2(), RoundedCorners(DensityUtils.dp2px(8f)))
                        .into(holder.previewImage)
            } else {
                holder.cardContent.setTrimLines(2)
                holder.previewImage.visibility = View.VISIBLE
                // If the remote load fails, the same placeholder drawable is shown instead.
                ImageLoader.with(holder.previewImage).load(model.imageUrl)
                        .transform(i_2(), RoundedCorners(DensityUtils.dp2px(8f)))
                        .error(R.drawable.share_card_image_placeholder)
                        .into(holder.previewImage)
                // extraText appears only alongside a remote image URL; a null or empty value hides
                // it.
                if (model.extraText.isNullOrEmpty()) {
                    holder.extraTextView.visibility = View.GONE
                } else {
                    holder.extraTextView.text = model.extraText
                    holder.extraTextView.visibility = View.VISIBLE
                }
            }
        }
        // Null or empty content shows the share_card_default_content string filled in with
        // senderName.
        if (model.content.isNullOrEmpty()) {
            holder.cardContent.text = ResourceUtils.getString(R.string.share_card_default_content, model.senderName)
        } else {
            holder.cardContent.visibility = View.VISIBLE
            // The formatted content is built once and cached on the model
            if (model.formattedContent == null) {
                model.formattedContent = AlbumNavigator.buildContent(holder.itemView.context, model.content)
            }
            holder.cardContent.text = model.formattedContent
        }
        // Icons are picked by exact cardType string; "topic" and "topic_group" share one icon, and
        // "play" takes its drawable from the photo album resources.
        when (model.cardType) {
            "topic",
            "topic_group" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_topic)
                }
            "vocal" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_vocal)
                }
            "multi-image" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_multi_image)
                }
            "single-image" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_single_image)
                }
            "live" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_live)
                }
            "play" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(PhotoAlbumR.drawable.ic_share_card_play)
                }
            "activity" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_activity)
                }
            "ktv" ->
                holder.typeIcon.let {
                    it.visibility = View.VISIBLE
                    it.setImageResource(CommonR.drawable.ic_share_card_ktv)
                }
            else -> {
                holder.typeIcon.visibility = View.GONE
                holder.typeIcon.setImageBitmap(null)
            }
        }
    }

    /**
     * Adds nothing to ShareCardComponent.ShareCardModel; it gives this component its own model
     * type parameter.
     */
    class ShareCardModel() : ShareCardComponent.ShareCardModel()

    /**
     * A title tap opens the tag URL through AlbumNavigator; openTagLinkDirect below does the same
     * for the subtitle.
     */
    private fun openTagLink(tagLink: View) {
        (tagLink.tag as? String)?.also {
            AlbumNavigator.open(tagLink.context, it)
        }
    }

    private fun openTagLinkDirect(tagLink: View) {
        (tagLink.tag as? String)?.also {
            AlbumNavigator.open(tagLink.context, it)
        }
    }

    /**
     * Returns what DeeplinkRouter.open reports, which the invite lambdas discard. The page source
     * is appended to the URL first, then resolve applies the enter source, which is null when
     * enterSourceInteraction is null.
     */
    private fun openLink(context: Context, uriString: String): Boolean {
        val fullUrl = FamilyUrlResolver.appendSource(uriString, pageSource)
        return DeeplinkRouter.open(context, FamilyUrlResolver.resolve(fullUrl, enterSourceInteraction?.getEnterSource()))
    }

    private fun onMessageClick(view: View) {
        // A null tag means there is no message to resend, so the click is ignored.
        val messageId = view.getTag(GeneralR.id.viewId) as Long?
        if (messageId != null)
            interaction?.onResend(messageId)
    }

    /**
     * The tag set in bind must be a String, otherwise the tap returns before logging. Opening is
     * wrapped in a lambda so the interceptor can run it later or drop it; a null interceptor or
     * any result other than true opens the link at once.
     */
    private fun onInviteCardClick(holder: ShareCardHolder, view: View) {
        val link = view.getTag() as? String ?: return
        val handle: () -> Unit = { openLink(view.context, link) }
        AnalyticsTracker.get().trackClick(currentPageName, "Invite_card", pageSource, null)
        // Opens the link unless the intercept interaction consumed the click
        if (interceptInteraction?.interceptClick(view, holder.interceptTargetView, handle) != true) handle()
    }

    /**
     * Follows the same flow as onInviteCardClick for the retry button and logs the same
     * "Invite_card" click event.
     */
    private fun onInviteCardRetry(holder: ShareCardHolder, view: View) {
        val link = view.getTag() as? String ?: return
        val handle: () -> Unit = { openLink(view.context, link) }
        AnalyticsTracker.get().trackClick(currentPageName, "Invite_card", pageSource, null)
        if (interceptInteraction?.interceptClick(view, holder.interceptTargetView, handle) != true) handle()
    }

}
