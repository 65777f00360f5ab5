/*
 * Builds the share-card row for a recording. createViewHolder inflates the shared card layout and
 * sets one click listener that reads the holder's current model, and bindRecording fills the card
 * from a ShareRecordingModel. bindRecording is public and takes the base model type, so a row for
 * another recording model type can reuse the same binding. A tap is first offered to the intercept
 * interaction, with opening the player as the action.
 */
package com.lorrenia.chatlib.chat.component.recording

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.share.ShareMessageViewHolder
import app.deeplink.DeepLinks
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseChatItemAdapter
import com.lorrenia.chatlib.chat.component.base.CellInteraction
import com.lorrenia.chatlib.chat.component.base.InterceptInteraction
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ShareRecordingEntity
import com.lorrenia.imsdk.entity.MissiveEntity
import imageloader.ImageLoader

/**
 * A recording shared into the chat by the other side: its singer, cover, song and description; a
 * tap opens the recording's player page.
 */
open class ShareRecordingComponent(
    interceptInteraction: InterceptInteraction?,
    cellInteraction: CellInteraction?,
) : BaseChatItemAdapter<ShareMessageViewHolder, ShareRecordingComponent.ShareRecordingDetailModelHolder>(interceptInteraction, cellInteraction) {

    override fun createViewHolder(parent: ViewGroup): ShareMessageViewHolder {
        val holder = ShareMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_share_card, parent, false))
        holder.msgContainer.setOnClickListener { view ->
            val model = holder.model as? ShareRecordingModel ?: return@setOnClickListener
            val open = { AlbumNavigator.open(view.context, DeepLinks.getPlayRecordingUrl(model.recordingId)) }
            // With no interceptor, or a false return, the player opens here; only a true return
            // leaves it to the page.
            if (interceptInteraction?.interceptClick(view, model, open) != true) open()
        }
        return holder
    }

    override fun bindViewHolder(holder: ShareMessageViewHolder, model: ShareRecordingDetailModelHolder) {
        bindRecording(holder, model)
    }

    fun bindRecording(holder: ShareMessageViewHolder, model: ShareRecordingModel) {
        // Stored first so the click listener finds this message.
        holder.model = model
        holder.msgNick.text = model.ownerName
        holder.msgAvatar.loadAvatar(model.ownerAvatar)
        holder.msgTitle.text = model.songName
        holder.msgTitle.visibility = if (model.songName.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.msgDescription.text = model.description.orEmpty()
        // The cover is shown even when its URL is null, unlike the post card, which hides an empty
        // picture.
        holder.msgCover.visibility = View.VISIBLE
        ImageLoader.with(holder.msgCover).load(model.cover).into(holder.msgCover)
        // Hidden on every bind, so a recording card never shows the bottom button.
        holder.bottomBtn.visibility = View.GONE
    }

    /** A shared recording: what its message's ShareRecordingEntity says. */
    open class ShareRecordingModel : MessageModel() {
        var recordingId: String? = null
        var ownerName: String? = null
        var ownerAvatar: String? = null
        var cover: String? = null
        var songName: String? = null
        var description: String? = null
        var inviteChorus = false

        override fun update(entity: MissiveEntity?) {
            super.update(entity)
            // Content that is not a ShareRecordingEntity keeps the base fields from super.update
            // and leaves the recording fields as they were.
            val recording = entity?.content as? ShareRecordingEntity ?: return
            recordingId = recording.recordingId
            ownerName = recording.ownerName
            ownerAvatar = recording.ownerAvatar
            cover = recording.coverImg
            songName = recording.songName
            description = recording.description
            inviteChorus = recording.inviteChorus
        }
    }

    /** A recording the other side shared. */
    class ShareRecordingDetailModelHolder : ShareRecordingModel()
}
