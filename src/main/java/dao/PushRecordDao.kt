package dao

import model.PushBean

/** The push queue's table (`DBPushNotification`) of the notification database. */
interface PushRecordDao {
    fun insert(bean: PushBean)
    fun update(bean: PushBean)
    fun exists(id: String): Boolean
    /** The pushes for user [uid] waiting to show. */
    fun queryPending(uid: String?): List<PushBean>
    fun queryByTrigger(triggerType: String?, triggerSubType: String?): List<PushBean>
}
