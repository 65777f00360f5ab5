package model

import com.google.gson.JsonParser
import com.lorrenia.quasato.push.bean.NotificationBean

/**
 * A push in the app's push queue (a row of the notification database's `DBPushNotification` table): the push as it
 * came ([notification], its JSON in [message]), when it was queued or is due ([scheduledTime], seconds), until when
 * it may show ([endTime]), and whether it was shown ([status]: 0 waiting, 1 done, 2 held back by the system's
 * notification switch).
 */
class PushBean() {
    /** The queue's key: the push's unique id (or its id), so the same push is queued once. */
    var dedupKey: String = ""
    var uid: String? = null
    var status: Int = 0
    var type: Int? = null
    var showType: String? = null
    var triggerType: String? = null
    var triggerSubType: String? = null
    var scheduledTime: Long? = null
    var endTime: Long? = null
    var priority: Int? = null
    var message: String? = null
    var localPushId: Int? = null
    var notification: NotificationBean? = null

    constructor(notification: NotificationBean, message: String) : this() {
        this.notification = notification
        this.message = message
        val json = try {
            JsonParser.parseString(message).asJsonObject
        } catch (e: Exception) {
            null
        }
        fun long(key: String) = json?.get(key)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asLong }.getOrNull() }
        dedupKey = notification.uniqueId?.takeIf { it.isNotEmpty() } ?: notification.id ?: message.hashCode().toString()
        uid = notification.targetUserId
        type = notification.pushType?.toIntOrNull()
        showType = notification.type
        triggerType = notification.triggerType
        triggerSubType = notification.triggerSubType
        scheduledTime = long("start_time") ?: System.currentTimeMillis() / 1000
        endTime = long("end_time")
        priority = long("priority")?.toInt()
        localPushId = notification.localPushId
    }

    /** The push's id on the server, which its show counts are kept by. */
    val pushId: String?
        get() = notification?.id

    /** The system notification's id once shown. */
    val localId: Int?
        get() = localPushId

    /** Still to show: its end time (if any) not passed. */
    val isActive: Boolean
        get() = endTime == null || endTime!! > System.currentTimeMillis() / 1000

    /** Due later than now. */
    val isDelayed: Boolean
        get() = (scheduledTime ?: 0L) > System.currentTimeMillis() / 1000

    companion object {
        /** The sub-types of trigger 39 (a followed user online) whose earlier pushes for the same user a new one replaces. */
        @JvmField
        val triggerSubTypes = setOf("0", "1")
    }
}
