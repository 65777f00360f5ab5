package com.lorrenia.quasato.bean.RequestBean

/** The notification settings sent to the API (push.network.bean's) under the name the settings screens import. */
typealias NotificationSetRequest = com.lorrenia.quasato.push.network.bean.NotificationSetRequest
