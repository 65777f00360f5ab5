/*
 * One settings entry in which every field is nullable, so callers must handle any absent value.
 */
package com.lorrenia.quasato.bean

import he.c_2

data class SettingItemBean(
    @c_2("title")
    val title: String?,
    @c_2("desc")
    val desc: String?,
    @c_2("icon")
    val iconUrl: String?,
    @c_2("url")
    val url: String?,
    @c_2("index")
    val index: Int?,
    @c_2("click_event")
    val clickEvent: String?
)
