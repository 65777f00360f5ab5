/*
 * A VIP config entry whose value is a string rather than a Boolean, with a type field and a
 * sub-key that defaults to an empty string; @Parcelize supplies the Parcelable implementation.
 */
package com.lorrenia.quasato.bean

import android.os.Parcelable

import he.c_2

import kotlinx.parcelize.Parcelize

@Parcelize
data class VipConfigBean(
        @c_2("key") val key: String?,
        @c_2("type") val type: String?,
        @c_2("value") val value: String?,
        @c_2("sub_key") val subKey: String? = ""
) : Parcelable {

    companion object {
        const val VIP_CONFIG_KEY_VIP_TAG_INVISIBLE = "vip_tag_invisible"
        const val VIP_CONFIG_KEY_VIP_HIDE_YOUR_CONTRIBUTION_AND_TOP_FOLLOWERS = "hide_your_contribution_and_top_followers"
        const val VIP_CONFIG_TYPE_PRIVILEGE = "privilege"
        /**
         * Because value is a String, a switch is matched against these exact texts instead of
         * being parsed.
         */
        const val VIP_CONFIG_VALUE_TRUE = "true"
        const val VIP_CONFIG_VALUE_FALSE = "false"
    }
}
