/*
 * Describes one intimacy decoration item, mapped from ConfigKey names. It covers the item's names
 * and icons, whether it is free, and its unlock cost in intimacy score or gold. It also holds
 * timestamps, validity text, ownership state and a red-dot flag. The remaining fields are the
 * artwork pieces it supplies (top background, box background, effects, profile and box pendants)
 * and whether it is selected. Every field is a public @JvmField var, so Java code reads it as a
 * plain field and any holder can change it.
 */
package com.lorrenia.quasato.friendship.bean

import json.ConfigKey
import com.lorrenia.quasato.feature.friendship.bean.BackgroundEffects
import com.lorrenia.quasato.feature.friendship.bean.BoxBackground
import com.lorrenia.quasato.feature.friendship.bean.BoxPendant
import com.lorrenia.quasato.feature.friendship.bean.ProfilePendant
import com.lorrenia.quasato.feature.friendship.bean.TopPartBackground

/**
 * Only id (-1), name (""), isFree, unlockGold (0), state (0), isShowRedDot and isSelect have
 * defaults. Every other parameter must be passed, even when it is null.
 */
class IntimacyTool(
    @ConfigKey("id")
    @JvmField
    var id: Long? = -1,

    @ConfigKey("name")
    @JvmField
    var name: String? = "",

    @ConfigKey("om_name")
    @JvmField
    var omName: String?,

    @ConfigKey("icon")
    @JvmField
    var icon: String?,

    @ConfigKey("is_free")
    @JvmField
    var isFree: Boolean = false,

    @ConfigKey("type")
    @JvmField
    var type: String?,

    @ConfigKey("unlock_intimacy_score")
    @JvmField
    var unlockIntimacyScore: Int?,

    @ConfigKey("unlock_gold")
    @JvmField
    var unlockGold: Long? = 0,

    @ConfigKey("created_on")
    @JvmField
    var createdOn: Long?,

    @ConfigKey("updated_on")
    @JvmField
    var updatedOn: Long?,

    @ConfigKey("deleted_on")
    @JvmField
    var deletedOn: Long?,

    @ConfigKey("expiration_time")
    @JvmField
    var expirationTime: Long?,

    @ConfigKey("is_show_red_dot")
    @JvmField
    var isShowRedDot: Boolean = false,

    @ConfigKey("unlock_icon")
    @JvmField
    var unlockIcon: String?,

    @ConfigKey("unlock_desc")
    @JvmField
    var unlockDesc: String?,

    @ConfigKey("validity_desc")
    @JvmField
    var validityDesc: String?,

    @ConfigKey("validity_period")
    @JvmField
    var validityPeriod: String?,

    @ConfigKey("state")
    @JvmField
    var state: Int? = 0,

    @ConfigKey("top_part_bg")
    @JvmField
    var topPartBg: TopPartBackground?,

    @ConfigKey("box_background")
    @JvmField
    var boxBackground: BoxBackground?,

    @ConfigKey("background_effects")
    @JvmField
    var backgroundEffects: BackgroundEffects?,

    @ConfigKey("profile_pendant")
    @JvmField
    var profilePendant: ProfilePendant?,

    @ConfigKey("box_pendant")
    @JvmField
    var boxPendant: BoxPendant?,

    @ConfigKey("is_select")
    @JvmField
    var isSelect: Boolean = false

) {
    // state takes one of these codes. Its default 0 equals STATE_LOCK, so an item built without a
    // state counts as not owned.
    companion object {
        /**
         * 未拥有
         */
        const val STATE_LOCK = 0

        /**
         * 未使用
         */
        const val STATE_UNUSED = 1

        /**
         * 正在使用
         */
        const val STATE_USED = 2

        /**
         * 已购买
         */
        const val STATE_BUY = 3

    }
}
