/*
 * Gson response carrying banner items and an auto-roll interval kept as a string, with equality,
 * hashing and printing written out over just these two fields.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.BannerBean

@Keep
data class CommunityOfficialRes(
    @SerializedName("banner_list")
    val items: List<BannerBean>? = null,
    @SerializedName("auto_roll_interval_time")
    var autoRollIntervalTime: String? = null
) : BaseResponse() {
    /**
     * Only items and autoRollIntervalTime are compared, so fields inherited from BaseResponse play
     * no part in equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommunityOfficialRes) return false

        if (items != other.items) return false
        if (autoRollIntervalTime != other.autoRollIntervalTime) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list or string hashes to 0 through Kotlin's nullable hashCode, keeping the hash
        // consistent with equals.
        var result = items.hashCode()
        result = 31 * result + autoRollIntervalTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommunityOfficialRes(items=$items, autoRollIntervalTime=$autoRollIntervalTime)"
    }
}
