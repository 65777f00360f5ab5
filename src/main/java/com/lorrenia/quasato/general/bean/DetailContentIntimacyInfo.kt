/*
 * Gson model for intimacy display data: a relationship code, a level, styling strings, a token
 * model and a deeplink. It has a no-argument constructor, so the field defaults shown here remain
 * when a key is absent from the JSON.
 */
package com.lorrenia.quasato.general.bean

import com.lorrenia.quasato.user.model.IntimateTokenModel
import com.google.gson.annotations.SerializedName

class DetailContentIntimacyInfo {
    /**
     * Defaults to 0, the same value as NO_INTIMATE; the companion constants run from 0 to 4.
     */
    @JvmField
    @SerializedName("intimacy_relationship")
    var intimacyRelationShip: Int = 0

    @JvmField
    @SerializedName("intimacy_level")
    var intimacyLevel: Int = 0

    @JvmField
    @SerializedName("intimacy_level_str")
    var intimacyLevelStr: String? = null

    @JvmField
    @SerializedName("intimacy_effect")
    var intimacyEffect: String? = null

    /**
     * Holds the bg_color array as raw strings, with no parsing into colors here.
     */
    @JvmField
    @SerializedName("bg_color")
    var bgColorList: List<String>? = null

    @JvmField
    @SerializedName("intimacy_bg_img")
    var intimacyBgImg: String? = null

    @JvmField
    @SerializedName("intimacy_static_img")
    var intimacyStaticImg: String? = null

    @JvmField
    @SerializedName("token")
    var intimateToken: IntimateTokenModel? = null

    @JvmField
    @SerializedName("profile_recording_intimacy_bg_img")
    var profileRecordingIntimacyBgImg: String? = null

    @JvmField
    @SerializedName("is_long_video")
    var isLongVideo: Boolean = false

    @JvmField
    @SerializedName("token_deeplink")
    var tokenDeeplink: String? = null


    companion object{
        const val NO_INTIMATE = 0       //单身
        const val INTIMATE_COUPLE = 1   //情侣
        const val INTIMATE_BESTIE = 2   //闺蜜
        const val INTIMATE_BUDDY = 3
        const val INTIMATE_CONFIDANT = 4 //知己
    }
}
