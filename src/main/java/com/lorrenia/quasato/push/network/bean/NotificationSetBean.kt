package com.lorrenia.quasato.push.network.bean

/** The push switches' panel (push/control-panel) under the name the push service imports: the app's [com.lorrenia.quasato.bean.NotificationSetBean]. */
typealias NotificationSetBean = com.lorrenia.quasato.bean.NotificationSetBean
