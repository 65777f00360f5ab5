/*
 * Holds one VIP privilege switch: a key and optional sub-key naming the privilege, the level it
 * targets, an on/off value, and static and animated level icons, each with a right-to-left
 * variant. @Parcelize generates the Parcelable code, so an instance can travel in a Bundle or
 * Intent. Only value has a default, false when not supplied; every other field is nullable and has
 * no default.
 */
package com.lorrenia.quasato.bean

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

/**
 * vip 会员权益配置开关
 */
@Parcelize
data class VipAccountConfigBean(
    @c_2("key") val key: String?,
    @c_2("sub_key") val subKey: String?,
    @c_2("level") val targetLevel: Int?,
    @c_2("value") val value: Boolean = false,
    @c_2("vip_level_icon") val vipLevelIcon: String?,
    @c_2("vip_level_icon_rtl") val vipLevelIconRtl: String?,
    @c_2("vip_level_anim_icon") val vipLevelAnimIcon: String?,
    @c_2("vip_level_anim_icon_rtl") val vipLevelAnimIconRtl: String?
) : Parcelable {

    /**
     * Each constant is a privilege name to compare against key; nothing inside this class reads
     * them.
     */
    companion object {
        /**
         * 自己是否隐藏 FANCY TAG
         */
        const val VIP_CONFIG_KEY_VIP_TAG_INVISIBLE = "vip_tag_invisible"

        /**
         * 隐藏我的访客
         */
        const val VIP_CONFIG_KEY_VISIT_TRACE = "visit_trace"

        /**
         * 自己是否隐藏 TOP FANS TAG - TOP Followers
         */
        const val VIP_CONFIG_KEY_FANS_TAG_INVISIBLE = "hide_your_top_followers"

        /**
         * 自己是否隐藏 FANCY TAG - contribution
         */
        const val VIP_CONFIG_KEY_CONTRIBUTION_TAG_INVISIBLE = "hide_your_contribution"

        /**
         * 隐私特权
         */
        const val VIP_CONFIG_KEY_PRIVACY_PRIVILEGE = "privacy_privilege"

        /**
         * 自己是否不出现在其它人的 TOP Followers 中
         */
        const val VIP_CONFIG_KEY_OTHER_FANS_TAG_INVISIBLE = "do_not_appear_in_other_users_top_followers"
    }
}
