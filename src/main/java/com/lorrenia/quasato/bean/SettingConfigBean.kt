/*
 * Top-level settings configuration with two avatar flags and an optional list of SettingModuleBean
 * groups.
 */
package com.lorrenia.quasato.bean

import he.c_2

data class SettingConfigBean(
    @c_2("avatar_first")
    val avatarFirst: Boolean,
    @c_2("show_avatar_first")
    val showAvatarFirstEntrance: Boolean,
    @c_2("modules")
    val modules: List<SettingModuleBean>?,
)
