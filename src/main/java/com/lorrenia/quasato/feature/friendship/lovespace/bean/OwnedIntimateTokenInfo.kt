/*
 * Describes an owned intimate token, its in-use state, owned count text, id and remaining time. A
 * token counts as time-limited only when remainingTime is above zero.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.IntimateTokenModel
import he.c_2

@Keep
data class OwnedIntimateTokenInfo(
    @c_2("intimate_token")
    var intimateTokenModel: IntimateTokenModel?,
    @c_2("in_use")
    var inUse: Boolean,
    @c_2("owned_num")
    var numText: String?,
    @c_2("id")
    var id: Int,
    @c_2("last_time")
    var remainingTime: Int
) {
    fun isLimitTimeIntimateToken(): Boolean {
        return remainingTime > 0
    }
}
