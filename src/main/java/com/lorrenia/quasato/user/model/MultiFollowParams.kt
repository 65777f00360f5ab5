/*
 * Request body for following several users at once, with an event, a causation and an optional
 * FollowExtra. @Keep keeps shrinking from removing it.
 */
package com.lorrenia.quasato.user.model

import androidx.annotation.Keep
import he.c_2

@Keep
data class MultiFollowParams(@c_2("user_ids") val userIds: List<Long>,
                             @c_2("event") val event: String,
                             @c_2("causation") val causation: String,
                             @c_2("extra")
                             val followExtra: FollowExtra? = null)
