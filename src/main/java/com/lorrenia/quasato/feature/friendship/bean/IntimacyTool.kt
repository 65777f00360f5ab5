/*
 * Holds one intimacy tool record whose fields are filled from the JSON keys named in each
 * @SerializedName. It covers the tool's unlock price and score, its validity, its display state,
 * and the decoration assets it applies: a top background, a box background, effects and two
 * pendants.
 */
package com.lorrenia.quasato.feature.friendship.bean

import json.SerializedName

/**
 * When a field is left out of the constructor call, id defaults to -1 rather than null, unlockGold
 * to 0, and isSelect and isShowRedDot to false.
 */
class IntimacyTool(
    @SerializedName("id")
    var id: Long? = -1,
    @SerializedName("name")
    var name: String? = "",
    @SerializedName("om_name")
    var omName: String?,
    @SerializedName("icon")
    var icon: String?,
    @SerializedName("is_free")
    var isFree: Boolean = false,
    @SerializedName("type")
    var type: String?,
    @SerializedName("unlock_intimacy_score")
    var unlockIntimacyScore: Int?,
    @SerializedName("unlock_gold")
    var unlockGold: Long? = 0L,
    @SerializedName("created_on")
    var createdOn: Long?,
    @SerializedName("updated_on")
    var updatedOn: Long?,
    @SerializedName("deleted_on")
    var deletedOn: Long?,
    @SerializedName("expiration_time")
    var expirationTime: Long?,
    @SerializedName("is_show_red_dot")
    var isShowRedDot: Boolean = false,
    @SerializedName("unlock_icon")
    var unlockIcon: String?,
    @SerializedName("unlock_desc")
    var unlockDesc: String?,
    @SerializedName("validity_desc")
    var validityDesc: String?,
    @SerializedName("validity_period")
    var validityPeriod: String?,
    @SerializedName("state")
    var state: Int? = 0,
    @SerializedName("top_part_bg")
    var topPartBg: TopPartBackground?,
    @SerializedName("box_background")
    var boxBackground: BoxBackground?,
    @SerializedName("background_effects")
    var backgroundEffects: BackgroundEffects?,
    @SerializedName("profile_pendant")
    var profilePendant: ProfilePendant?,
    @SerializedName("box_pendant")
    var boxPendant: BoxPendant?,
    @SerializedName("is_select")
    var isSelect: Boolean = false,
    @SerializedName("desc")
    var desc: String? = null
) {

    // The state field holds one of these four codes. Its default of 0 equals STATE_LOCK, so a tool
    // built without a state reads as locked.
    companion object {
        const val STATE_LOCK = 0 //锁定
        const val STATE_UNUSED = 1 //已解锁，未使用
        const val STATE_USED = 2 //正在佩戴使用中
        const val STATE_BUY = 3 //购买可使用
    }
}
