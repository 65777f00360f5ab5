/*
 * Models one recommended user decoded from JSON, with each property bound to its wire key by
 * @SerializedName and exposed to Java as a public field through @JvmField. Three constructor
 * parameters, nobleUserModel, userNameColorModel and portraitPendantInfo, are non-null and have no
 * defaults, so any direct construction must supply them. The class serves DynamicImageController
 * by forwarding its avatar and dynamic image strings, and vipNameColor() turns the stored color
 * string into a color int.
 */
package com.lorrenia.quasato.user.model

import android.graphics.Color
import com.lorrenia.quasato.core.toolkit.ColorUtils
import json.SerializedName

/**
 * 推荐好友
 */
data class RecommendFriendItem(
    @SerializedName("id")
    @JvmField
    var id: String? = null,

    @SerializedName("stage_name")
    @JvmField
    var name: String? = null,

    @SerializedName("is_follow")
    @JvmField
    var isFollow: Boolean = false,

    @SerializedName("is_verified")
    @JvmField
    var isVerified: Boolean = false,

    @SerializedName("v_info")
    @JvmField
    var verifiedInfoModel: VerifiedInfoModel? = null,

    @SerializedName("profile_image")
    @JvmField
    var avatar: String? = null,

    @SerializedName("profile_dynamic_image")
    @JvmField
    var dynamicImage: String? = null,

    @SerializedName("recommend_reason")
    @JvmField
    var reason: String? = null,

    @SerializedName("vip_level")
    @JvmField
    var vipLevel: Int = 0,

    @SerializedName("is_hide_vip_tag")
    @JvmField
    var isHideVipTag: Boolean = false,

    @SerializedName("user_level")
    @JvmField
    var userLevel: Int = 0,

    @SerializedName("is_noble")
    @JvmField
    var isNoble: Boolean? = false,

    @SerializedName("is_noble_visiable")
    @JvmField
    var isNobleVisiable: Boolean? = false,

    @SerializedName("noble_privilege")
    @JvmField
    var nobleUserModel: NobleUserModel,

    @SerializedName("name_high")
    @JvmField
    var userNameColorModel: UserNameColorModel,

    @SerializedName("portrait_pendant_info")
    @JvmField
    var portraitPendantInfo: PortraitPendantInfo,

    @SerializedName("family")
    @JvmField
    var family: Family? = null,

    @SerializedName("r_info")
    @JvmField
    val rInfo: String? = null,

    @SerializedName("vip_level_anim_icon")
    @JvmField
    val vipLevelIcon: String? = null,

    @SerializedName("vip_level_anim_icon_rtl")
    @JvmField
    val vipLevelRtlIcon: String? = null,

    @SerializedName("honour_icon")
    @JvmField
    val honourIcon: String? = null,

    @SerializedName("vip_name_color")
    @JvmField
    val vipNameColor: String? = null,

    @SerializedName("recommend_users")
    @JvmField
    val recommendUsers: List<RecommendFriendItemRecommendReasonUser>? = null
) : DynamicImageController {
    // Declared in the body rather than the constructor, so this field and the next three are left
    // out of the generated equals, hashCode, toString and copy.
    @SerializedName("tag")
    var tag: String? = null

    @SerializedName("display")
    var display: String? = null

    @SerializedName("mutual_friend_total")
    var mutualFriendTotal: Int? = null

    @SerializedName("mutual_friend_name")
    var mutualFriendName: String? = null

    // Satisfies DynamicImageController with the static profile image string.
    override val avatars: String?
        get() = avatar

    // Forwards the profile_dynamic_image value.
    override val dynamicImages: String?
        get() = dynamicImage

    /** Name color parsed from [vipNameColor], falling back to #ff4572. */
    fun vipNameColor(): Int {
        // The function shares its name with the vipNameColor property, and the parentheses select
        // this call; the fallback string is parsed anew on each call.
        return ColorUtils.parseColor(vipNameColor, Color.parseColor("#ff4572"))
    }
}
