/*
 * A keyed, titled group of SettingItemBean entries, listed inside SettingConfigBean.
 */
package com.lorrenia.quasato.bean

import he.c_2

data class SettingModuleBean(
        @c_2("module_key")
        val key: String?,
        @c_2("module_title")
        val title: String?,
        @c_2("items")
        val items: List<SettingItemBean>?
)
