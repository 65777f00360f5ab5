/*
 * Renders chat activity messages as list cells. The component inflates the activity layout into a
 * view holder, attaches interaction handling once when the holder is created, and passes each
 * bound model to ChatActivityBinder. ChatActivityModel holds the activity fields, which update
 * refreshes from the message entity. The generic model type lets variants supply their own model
 * subclass.
 */
package com.lorrenia.chatlib.chat.component.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.chat.component.base.BaseCellComponent
import com.lorrenia.chatlib.chat.component.viewholder.ChatActivityViewHolder
import com.lorrenia.chatlib.chat.model.MessageModel
import com.lorrenia.chatlib.entity.ChatActivityEntity
import com.lorrenia.imsdk.entity.MissiveEntity

abstract class ChatActivityComponentBase<M : ChatActivityComponentBase.ChatActivityModel> :
    BaseCellComponent<ChatActivityViewHolder, M>() {

    override fun createContentViewHolder(parent: ViewGroup): ChatActivityViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_activity, parent, false)
        // Interaction is attached once per holder here, while onBindContent runs for every model
        // bound to it; also returns the same holder after the binder call.
        return ChatActivityViewHolder(itemView).also { ChatActivityBinder.bindInteraction(it, commonInteraction) }
    }

    override fun onBindContent(holder: ChatActivityViewHolder, model: M) {
        // Both variants share this mapping, since neither overrides onBindContent.
        ChatActivityBinder.bind(holder, model)
    }

    /**
     * Open so variants can subclass it; its fields stay at zero or null until update copies values
     * in.
     */
    open class ChatActivityModel : MessageModel() {
        var activitySubtitleType: Int = 0
        var activitySubtitle: String? = null
        var centerIcon: String? = null
        var msgLink: String? = null
        var joinType: Int = 0
        var showButton: Int = 0
        var buttonName: String? = null
        var buttonLink: String? = null
        var startTime: Long = 0
        var endTime: Long = 0
        var activityId: Long = 0
        var activityCreateUserId: Long = 0
        var activityCreateUserName: String? = null
        var activityCreateUserAvatar: String? = null
        var activityImage: String? = null
        var activityTitle: String? = null

        // Message id as it was when the model was created
        @JvmField
        val initialMessageId: Long = messageId

        override fun update(entity: MissiveEntity?) {
            // The base message fields are refreshed first, even when the content below is not an
            // activity entity.
            super.update(entity)
            // If the entity is null or its f() result is not a ChatActivityEntity, update returns
            // early and every activity field keeps its previous value.
            val content = entity?.f() as? ChatActivityEntity ?: return
            // Each field is overwritten directly, nulls included, so stale values never survive a
            // successful update.
            activityId = content.activityId
            activityCreateUserId = content.activityCreateUserId
            activityCreateUserName = content.activityCreateUserName
            activityCreateUserAvatar = content.activityCreateUserAvatar
            activityImage = content.activityImage
            activityTitle = content.activityTitle
            activitySubtitleType = content.activitySubtitleType
            activitySubtitle = content.activitySubtitle
            centerIcon = content.centerIcon
            msgLink = content.msgLink
            joinType = content.joinType
            showButton = content.showButton
            buttonName = content.buttonName
            buttonLink = content.buttonLink
            startTime = content.startTime
            endTime = content.endTime
        }
    }
}
