/*
 * Holds an optional scene plus tag and related user id lists, each null by default.
 */
package com.lorrenia.quasato.feature.publish.edit.bean

import androidx.annotation.Keep
import he.c_2

@Keep
data class CommunityRecommendReq(
    @c_2("scene") var scene: String? = null,
    @c_2("tags") var tags: List<String>? = null,
    @c_2("rel_user_ids") var relUserIds: List<String>? = null
)
