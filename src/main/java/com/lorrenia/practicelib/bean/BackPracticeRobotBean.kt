/*
 * Holds a robot entry mapped from configuration through @ConfigKey, and several names differ from
 * their keys, such as userName from stage_name. Every field has a default: null, or 0 for
 * roomType.
 */
package com.lorrenia.practicelib.bean

import serialization.ConfigKey

data class BackPracticeRobotBean(
        @ConfigKey("action_key") val key: String? = null,
        @ConfigKey("deeplink") val deeplink: String? = null,
        @ConfigKey("stage_name") val userName: String? = null,
        @ConfigKey("room_name") val roomName: String? = null,
        @ConfigKey("room_type") val roomType: Int = 0,
        @ConfigKey("room_text") val roomText: String? = null,
        @ConfigKey("profile_image") val profileImage: String? = null,
)
