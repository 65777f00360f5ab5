package dao

/** The chat pushes' table (`DBChatNotification`) of the notification database. */
interface NotificationDao {
    /** Keeps a chat push once (by [uniqueId]); its row id, or -1 when it was kept before. */
    fun insert(uniqueId: String?, myselfId: Long, category: Int, targetId: Long, timestamp: Long, bean: String?, pushType: String?): Long
    fun count(myselfId: Long): Int
}
