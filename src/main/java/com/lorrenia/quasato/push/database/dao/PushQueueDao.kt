package com.lorrenia.quasato.push.database.dao

import com.lorrenia.quasato.push.database.NotificationDatabase
import com.lorrenia.quasato.user.UserManager
import model.PushBean

/** The app's push queue, kept in the notification database ([dao.PushRecordDao]). */
object PushQueueDao {
    private val dao get() = NotificationDatabase.instance.getPushRecordDao()

    @JvmStatic fun insert(bean: PushBean) = dao.insert(bean)

    @JvmStatic fun update(bean: PushBean) = dao.update(bean)

    @JvmStatic fun exists(dedupKey: String): Boolean = dao.exists(dedupKey)

    /** The signed-in user's pushes waiting to show (the queue keeps others' pushes too). */
    @JvmStatic fun queryPending(): List<PushBean> = dao.queryPending(UserManager.getUserId())

    @JvmStatic fun queryByTrigger(triggerType: String?, triggerSubType: String?): List<PushBean> =
        dao.queryByTrigger(triggerType, triggerSubType)
}
