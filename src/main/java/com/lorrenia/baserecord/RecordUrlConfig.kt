package com.lorrenia.baserecord

import config.AppConfig

/** The recorder's web pages (help and feedback), on the app's web host. */
object RecordUrlConfig {
    fun getRecordHelpUrl(): String = AppConfig.DownloadConfig.getBaseUrl() + "/a-vue3/help/record"

    fun getRecordFeedbackUrl(): String = AppConfig.DownloadConfig.getBaseUrl() + "/a-vue3/feedback/record"
}
