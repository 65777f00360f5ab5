/*
 * Holds one user identity marker for the ranking popup: an expire-day count, a sub-type string and
 * the marker bean, all nullable and parcelable.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * @Description 用户身份标识
 */
@Parcelize
data class RankingTailLight(
    @c_2("expire_day")
    var expireDay: Long? = null,
    @c_2("sub_type")
    var subType: String? = null,
    @c_2("tail_light")
    var tailLight: RankingTailLightBean? = null
) : Parcelable {

    /**
     * Known subType values; subType is a plain String, so values other than these four still parse
     * and pass through.
     */
    companion object {
        const val SUB_TYPE_VIRTUAL_AVATAR = "virtual_avatar" // 社区虚拟形象
        const val SUB_TYPE_FAMILY_SLOGAN = "family_slogan" // 家族标语
        const val SUB_TYPE_FAMILY_MASTER_TITLE = "family_title" // 族长称呼
        const val SUB_TYPE_FAMILY_PORTRAIT = "family_portrait" // 家族肖像
    }
}
