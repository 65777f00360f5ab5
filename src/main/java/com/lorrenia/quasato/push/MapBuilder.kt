package com.lorrenia.quasato.push

import appinfo.AppInfo

/**
 * The push service's (Google Cloud Messaging's) registration for the app; the service can't be had
 * here, so [start] registers nothing and no push token comes.
 */
class MapBuilder(private val appInfo: AppInfo) {
    fun start() {
    }
}
