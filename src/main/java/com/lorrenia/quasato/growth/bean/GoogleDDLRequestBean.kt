/*
 * Holds nullable string fields that callers fill in one by one; every field starts as null.
 */
package com.lorrenia.quasato.growth.bean

import he.c_2

class GoogleDDLRequestBean {
    @c_2("app_event_type")
    var appEventType: String? = null // 上报的事件类型

    @c_2("id_type")
    var idType: String? = null

    @c_2("os_version")
    var osVersion: String? = null

    @c_2("app_version")
    var appVersion: String? = null

    @c_2("sdk_version")
    var sdkVersion: String? = null

    /**
     * lat is the only field without a c_2 annotation; per its note it holds 0 or 1 as a string.
     */
    var lat: String? = null //bool，app用于了解的用户是否开启限制广告模式。（0 未开启 ，1开启）

    @c_2("rdid")
    var rdId: String? = null //id
}
