/*
 * Carries one upload of logs: a user id, a request timestamp and a list of entries with their
 * level, category, time and app details.
 */
package com.lorrenia.quasato.shared.log.server

import androidx.annotation.Keep

import he.a_2
import he.c_2

@Keep
class ReportRequest {
    @c_2("user_id")
    var userId = 0L

    @c_2("timestamp")
    var timeStamp = 0L

    @c_2("logs")
    var logs: List<LogEntry>? = null

    class LogEntry {
        /**
         * Unlike the other fields, internalId has a different annotation and no serialized name.
         */
        @a_2
        var internalId: String? = null

        @c_2("log_id")
        var logId: String? = null

        @c_2("log_content")
        var logContent: String? = null

        @c_2("log_level")
        var logLevel: String? = null

        @c_2("log_category")
        var logCategory: String? = null

        @c_2("log_timestamp")
        var logTimestamp: Long? = null

        @c_2("app")
        var app: String? = null

        @c_2("app_version")
        var appVersion: String? = null

        @c_2("os_version")
        var osVersion: String? = null

        companion object {
            /**
             * Sets every field back to null so that one LogEntry can be reused for another record.
             * As an extension declared in the companion, it must be in scope to be called.
             */
            fun LogEntry.reset() {
                internalId = null
                logId = null
                logContent = null
                logLevel = null
                logCategory = null
                logTimestamp = null
                app = null
                appVersion = null
                osVersion = null
            }
        }
    }
}
