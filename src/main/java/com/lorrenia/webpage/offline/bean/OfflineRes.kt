/*
 * Holds one offline resource entry as six nullable strings and checks whether enough of them are
 * filled in for the entry to be used.
 */
package com.lorrenia.webpage.offline.bean

import he.c_2
import kotlin.text.isNullOrBlank

/**
 * 离线化的配置文件
 */
class OfflineRes  {

    companion object {
        const val CONFIG_FILE_NAME = "conf.json"
    }

    @c_2("page_id")
    var pageId : String? = null

    @c_2("key")
    var key: String? = null

    @c_2("version")
    var version: String? = null

    @c_2("name")
    var name: String? = null

    @c_2("zip_md5")
    var zipMd5: String? = null

    @c_2("url")
    var url: String? = null

    fun isAvailable(): Boolean {
        // pageId and key only need to be non-empty, so a key made of spaces passes, while url and
        // zipMd5 must contain a non-space character; version and name are not checked.
        return !pageId.isNullOrEmpty() &&
                !key.isNullOrEmpty() &&
                !url.isNullOrBlank() &&
                !zipMd5.isNullOrBlank()
    }


}
