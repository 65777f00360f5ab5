package com.lorrenia.chatlib.bean

/**
 * A row of the chat requests page: a stranger's private message or a group invite, kept in the
 * requests store under [getEntityId]; its target and type key it, and its name, avatar and read
 * state change in place.
 */
abstract class ChatRequestItemModel {
    abstract fun getEntityId(): Long
    abstract fun getRequestTargetId(): String
    abstract fun getRequestType(): String
    abstract fun updateAvatar(avatarUrl: String)
    abstract fun updateName(name: String)
    abstract fun setIsRequestRead(isRead: Boolean)
}
