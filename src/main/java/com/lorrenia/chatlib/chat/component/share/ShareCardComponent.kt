/*
 * Binds the post-share card. createViewHolder sets two listeners that read the holder's current
 * ShareCardModel, and bindViewHolder fills the card and decides whether the picture and the action
 * button appear. Both the card tap and the button end in openLink, which tags the link with a
 * source before navigating; only the card tap is first offered to the intercept interaction. The
 * model's fields are copied from the message's SharePostEntity in update.
 */
package com.lorrenia.chatlib.chat.component.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.share.ShareMessageViewHolder
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.EnterSourceInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.SharePostEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import deeplink.DeeplinkBuilder
import imageloader.ImageLoader

/**
 * A post shared into the chat by the other side: the post's owner, its picture, title and text, and
 * its action button, which opens the post's link tagged with the page the chat was opened from.
 */
class ShareCardComponent(
    interceptInteraction: InterceptInteraction?,
    cellInteraction: CellInteraction?,
    private val pageSource: String?,
    private val enterSourceInteraction: EnterSourceInteraction?,
) : BaseChatItemAdapter<ShareMessageViewHolder, ShareCardComponent.ShareCardModel>(interceptInteraction, cellInteraction) {

    override fun createViewHolder(parent: ViewGroup): ShareMessageViewHolder {
        val holder = ShareMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_share_card, parent, false))
        holder.msgContainer.setOnClickListener { view ->
            val model = holder.model as? ShareCardModel ?: return@setOnClickListener
            val open = { openLink(view, model.linkUrl) }
            // open runs here only when there is no interceptor or it returns false; a true return
            // means the page took the tap.
            if (interceptInteraction?.interceptClick(view, model, open) != true) open()
        }
        // The button skips interception and opens at once; before any bind the model is null,
        // giving a null link that openLink ignores.
        holder.bottomBtn.setOnClickListener { view -> openLink(view, (holder.model as? ShareCardModel)?.linkUrl) }
        return holder
    }

    override fun bindViewHolder(holder: ShareMessageViewHolder, model: ShareCardModel) {
        bindCommon(holder, model)
        holder.msgNick.text = model.subtitle
        holder.msgAvatar.loadAvatar(model.ownerAvatar)
        holder.msgTitle.text = model.title
        holder.msgTitle.visibility = if (model.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.msgDescription.text = model.content.orEmpty()
        // A null or empty URL hides the picture, so a recycled holder does not show the previous
        // card's picture.
        if (model.imageUrl.isNullOrEmpty()) {
            holder.msgCover.visibility = View.GONE
        } else {
            holder.msgCover.visibility = View.VISIBLE
            ImageLoader.with(holder.msgCover).load(model.imageUrl).into(holder.msgCover)
        }
        // The button needs both the flag and a non-empty label: showInvite true with an empty
        // label still hides it.
        if (model.showInvite && !model.inviteButtonText.isNullOrEmpty()) {
            holder.bottomBtn.visibility = View.VISIBLE
            holder.bottomBtn.text = model.inviteButtonText
        } else {
            holder.bottomBtn.visibility = View.GONE
        }
    }

    private fun openLink(view: View, link: String?) {
        // A null link ends here with no navigation.
        link ?: return
        // The page's enter source wins; pageSource is used only when there is no interaction or it
        // returns null.
        val tagged = DeeplinkBuilder.appendSource(link, enterSourceInteraction?.getEnterSource() ?: pageSource)
        AlbumNavigator.open(view.context, tagged)
    }

    /** A shared post: what its message's SharePostEntity says. */
    open class ShareCardModel : MessageModel() {
        var title: String? = null
        var subtitle: String? = null
        var ownerAvatar: String? = null
        var content: String? = null
        var imageUrl: String? = null
        var extraText: String? = null
        var linkUrl: String? = null
        var inviteId: String? = null
        var showInvite = false
        var inviteButtonText: String? = null
        var cardType: String? = null
        /** The content as shown, made once on the first bind. */
        var formattedContent: CharSequence? = null

        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            // Content that is not a SharePostEntity leaves the card fields as they were.
            val post = entity?.content as? SharePostEntity ?: return
            title = post.shareTitle
            subtitle = post.ownerName
            ownerAvatar = post.ownerAvatar
            content = post.shareDesc
            imageUrl = post.shareImageURL
            linkUrl = post.shareActionLink
            inviteId = post.shareActionLink
            showInvite = post.funcButton
            inviteButtonText = post.shareActionButtonName
            cardType = post.shareFeaturesIconType
            // Cleared on each update so text formatted for an earlier message is not shown for
            // this one.
            formattedContent = null
        }
    }
}
