/*
 * Pairs a group id with a speech restriction id, both nullable and null by default.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey

data class GroupTopicSpeechRequest(
    @ConfigKey("group_id")
    val groupId: Long? = null,
    @ConfigKey("speech_restriction_id")
    val id: Int? = null
)
