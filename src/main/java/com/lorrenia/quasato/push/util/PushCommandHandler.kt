package com.lorrenia.quasato.push.util

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.push.PushEvent
import com.lorrenia.quasato.push.network.bean.NotificationSetRequest
import rxkit.EventBus

/**
 * A push command (an FCM message of type "command"): the notification settings the server sets for this user
 * (a [NotificationSetRequest]'s JSON), held on the bus until the main screen applies them ([PushEvent]).
 */
object PushCommandHandler {
    @JvmStatic
    fun handle(command: String?) {
        if (command.isNullOrEmpty()) return
        val request = Gsons.getInstance().fromJson(command, NotificationSetRequest::class.java) ?: return
        EventBus.getDefault().postSticky(PushEvent(request))
    }
}
