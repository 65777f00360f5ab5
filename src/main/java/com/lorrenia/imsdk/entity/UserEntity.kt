package com.lorrenia.imsdk.entity

/** A user (or a group, for a group's own messages) as the IM store keeps it: id, name and avatar. */
open class UserEntity(
    @JvmField var id: Long,
    @JvmField var title: String?,
    @JvmField var avatar: String?
) {
    override fun equals(other: Any?): Boolean =
        other is UserEntity && other.id == id && other.title == title && other.avatar == avatar

    override fun hashCode(): Int = id.hashCode()
}
