package com.lorrenia.imsdk.entity

/** One conversation as the IM store keeps it: whom it is with, its unread count and its switches. */
class SessionEntity(
    @JvmField var targetId: Long,
    @JvmField var category: ChatTargetType,
    @JvmField var title: String? = null,
    @JvmField var avatar: String? = null,
    @JvmField var unreadCount: Int = 0,
    @JvmField var blocked: Boolean? = null,
    @JvmField var sticked: Boolean? = null,
    @JvmField var lastUpdate: Long = 0
) {
    /** When the conversation last changed (lastUpdate under the name the inbox cards read). */
    val lastStamp: Long? get() = lastUpdate

    override fun equals(other: Any?): Boolean =
        other is SessionEntity && other.targetId == targetId && other.category == category

    override fun hashCode(): Int = 31 * targetId.hashCode() + category.hashCode()
}
