/*
 * Carries a group id with start and end open times under their @ConfigKey names, all null by
 * default.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey

data class GroupTopicOpenTimeRequest(
    @ConfigKey("group_id")
    val groupId: Long? = null,
    @ConfigKey("start_open_time")
    val startOpenTime: Long? = null,
    @ConfigKey("end_open_time")
    val endOpenTime: Long? = null
)
