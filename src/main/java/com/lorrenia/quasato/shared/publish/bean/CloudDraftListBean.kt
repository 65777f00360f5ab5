/*
 * Holds an optional callback string and an optional list of CloudDraftBean entries, and defines
 * the "android" platform constant.
 */
package com.lorrenia.quasato.shared.publish.bean

import he.c_2

const val PLATFORM_ANDROID = "android"

class CloudDraftListBean(
    @c_2("callback")
    val callback: String? = null,

    @c_2("list")
    val list: List<CloudDraftBean>? = null
)
