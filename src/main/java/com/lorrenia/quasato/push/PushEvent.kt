package com.lorrenia.quasato.push

import com.lorrenia.quasato.push.network.bean.NotificationSetRequest

/** A push that changes the notification settings; posted sticky until the main screen applies it. */
class PushEvent(val extra: NotificationSetRequest)
