package com.lorrenia.quasato.shared.log.db

/** One line of the app's own log as the device keeps it (a row of `SMLog_storage`). */
class LogEntity(
    var id: Long? = null,
    var logContent: String? = null,
    var logCategory: String? = null,
    var logLevel: String? = null,
    var logTimestamp: Long? = null,
    var appVersion: String? = null,
    var userId: String? = null
) {
    fun getContent(): String? = logContent
}
