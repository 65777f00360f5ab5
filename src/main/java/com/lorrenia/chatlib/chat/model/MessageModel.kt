package com.lorrenia.chatlib.chat.model

import chatkit.parseMessageExtra
import com.lorrenia.chatlib.bean.message.MessageExtra
import com.lorrenia.imsdk.entity.ChatTargetType
import com.lorrenia.imsdk.entity.MessageDirection
import com.lorrenia.imsdk.entity.MissiveEntity
import com.lorrenia.imsdk.entity.SendStatus
import com.lorrenia.quasato.chatinterfacelib.bean.ChatUserBean
import com.lorrenia.quasato.chatinterfacelib.bean.GroupMembersBean
import io.rong.imlib.model.Conversation

/**
 * One message row of a chat: what every message cell shows (sender, time, send state) read from the
 * IM message by update(); each cell's model adds its content's fields.
 */
open class MessageModel : SelectMessageModel {
    var messageId: Long = 0
    var localId: Long = 0
    override var messageTime: Long = 0
    override var targetId: String? = null
    var category: ChatTargetType = ChatTargetType.SINGLE
    override var isGroup: Boolean = false
    var isSelf: Boolean = false
    override var senderId: String? = null
    var senderIMId: String? = null
    var senderStarId: String? = null
    var senderName: String? = null
    var senderAvatar: String? = null
    open var userAvatar: String? = null
    var status: SendStatus? = null
    var extraJson: String? = null
    /** The message's extra as the rows read it (an empty one when the message has none). */
    @JvmField var extraBean: MessageExtra = MessageExtra()
    open var missive: MissiveEntity? = null
    override var isSelected: Boolean = false

    /** The message's id on the server. */
    override val messageServerId: Long get() = messageId

    /** The conversation's type as the chat screens name it; setting it sets [isGroup]. */
    var conversationType: Conversation.ConversationType
        get() = if (isGroup) Conversation.ConversationType.GROUP else Conversation.ConversationType.PRIVATE
        set(value) {
            isGroup = value == Conversation.ConversationType.GROUP
        }

    /** Family groups show each sender's family role and title beside the name. */
    var isInFamilyChatGroup: Boolean = false
    var roleName: String? = null
    var familyTitleName: String? = null
    var familyId: String? = null
    var isFamilyNewcomer: Boolean = false

    private var imUser: GroupMembersBean? = null

    fun getImUser(): GroupMembersBean? = imUser

    fun setImUser(user: GroupMembersBean?) {
        imUser = user
    }

    /** The sender as a group's member map keeps it (a chat user), taken as a member with no role. */
    fun setImUser(user: ChatUserBean?) {
        imUser = user?.let { GroupMembersBean(user = it) }
    }

    /** Takes the message's fields; a null message leaves the model as it was. */
    open fun update(entity: MissiveEntity?) {
        entity ?: return
        missive = entity
        messageId = entity.missiveId
        localId = entity.localId
        messageTime = entity.timestamp
        targetId = entity.targetId.toString()
        category = entity.category
        isGroup = entity.category == ChatTargetType.GROUP
        isSelf = entity.direction == MessageDirection.SEND
        status = entity.status
        extraJson = entity.extra
        extraBean = parseMessageExtra(entity) ?: MessageExtra()
        entity.user?.let { user ->
            senderId = user.id.toString()
            senderIMId = user.id.toString()
            senderStarId = user.id.toString()
            senderName = user.title
            senderAvatar = user.avatar
            userAvatar = user.avatar
        }
    }
}
