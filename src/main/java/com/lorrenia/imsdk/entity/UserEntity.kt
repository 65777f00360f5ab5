package com.lorrenia.imsdk.entity

/** A user (or a group, for a group's own messages) as the IM store keeps it: id, name and avatar. */
open class UserEntity(
    @JvmField var id: Long,
    @JvmField var title: String?,
    @JvmField var avatar: String?
) {
    /** The id under the names the message pickers read it by (a message's sender, a contact). */
    val contactId: Long get() = id
    val senderId: Long get() = id

    override fun equals(other: Any?): Boolean =
        other is UserEntity && other.id == id && other.title == title && other.avatar == avatar

    override fun hashCode(): Int = id.hashCode()
}
