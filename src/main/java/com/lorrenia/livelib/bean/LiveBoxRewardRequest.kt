/*
 * Pairs a nullable user id with a box level, serialized under user_id and box_level.
 */
package com.lorrenia.livelib.bean

import serialization.ConfigKey

data class LiveBoxRewardRequest(
        @ConfigKey("user_id")
    val userId: String?,
        @ConfigKey("box_level")
    val boxLevel: Int
)
