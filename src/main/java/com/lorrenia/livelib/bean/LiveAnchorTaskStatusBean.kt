/*
 * Carries an anchor task's level, status and optional icon, mapped from config keys.
 */
package com.lorrenia.livelib.bean

import serialization.ConfigKey

data class LiveAnchorTaskStatusBean(
        @ConfigKey("level")
    //等级
    var level: Int,
        @ConfigKey("status")
    var status: Int,
        @ConfigKey("icon")
    var icon: String? = null
)
