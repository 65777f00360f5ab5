package com.lorrenia.quasato.push.util

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.push.bean.NotificationBean

/** Hands a notification to the push pipeline as a push message that came in with its priorities. */
object PushSender {
    fun send(bean: NotificationBean, origPrio: Int, currentPrio: Int) =
        LocalNotificationManager.onPushReceived(Gsons.gson.toJson(bean), origPrio, currentPrio)
}
