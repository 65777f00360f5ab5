/*
 * Describes one user in a friend list, with its fields read from the JSON keys in the annotations.
 * It covers identity, follow and friend relations, verification, family, level, VIP display data,
 * online state and birth data. It implements DynamicImageController by handing back its own avatar
 * and dynamic image, so code that holds only the interface reads the same values.
 */
package com.lorrenia.quasato.user.model

import json.SerializedName

class FriendUserModel : DynamicImageController {
    @SerializedName("id")
    var userID: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("stage_name")
    var stageName:String? = null

    @SerializedName("profile_image")
    var avatar: String? = null

    @SerializedName("gender")
    var gender = 0

    @SerializedName("signature")
    var signature: String? = null

    @SerializedName("is_follow")
    var isFollow = false

    @SerializedName("is_friend")
    var isFriend = false

    @SerializedName("is_followed")
    var isFollowed = false

    /**
     * The only flag here with no key annotation, and it starts as false.
     */
    var isInviteFlag = false// 若true，则该用户已被邀请

    @SerializedName("sid")
    var sid: Long = 0

    @SerializedName("isVerified")
    var isVerified: Boolean = false

    @SerializedName("v_info")
    var verifiedInfoModel: VerifiedInfoModel? = null

    @SerializedName("family")
    var family: Family? = null

    @SerializedName("experience")
    var experience = 0

    @SerializedName("user_level")
    var userLevel = 0

    @SerializedName("is_hide_vip_tag")
    var isHideVipTag: Boolean  = false

    @SerializedName("vip_level")
    var vipLevel = 0

    /**
     * Each JvmField VIP string is a plain Java field with no getter, and it stays null when the
     * response omits it.
     */
    @JvmField
    @SerializedName("vip_level_anim_icon")
    var vipLevelIcon: String? = null

    @JvmField
    @SerializedName("vip_level_anim_icon_rtl")
    var vipLevelRtlIcon: String? = null

    @JvmField
    @SerializedName("vip_name_color")
    var vipNameColor: String? = null

    @SerializedName("profile_dynamic_image")
    var dynamicImage:String? = null

    /**
     * Starts as true, so a user counts as public unless the response sets it otherwise.
     */
    @SerializedName("is_public")
    var isPublic = true

    /**
     * Starts as 1 rather than 0, so a missing value does not read as 0.
     */
    @SerializedName("online_status")
    var onlineStatus:Int = 1

    /**
     * Age and the date fields are kept as raw strings, with no parsing here.
     */
    @SerializedName("age")
    var age:String? = null

    @SerializedName("birth_date")
    var birthDate: String? = null

    @SerializedName("create_on")
    var createOn:String? = null

    @SerializedName("ts")
    var ts:String? = null

    @SerializedName("birthmmdd")
    var birthmmdd:String? = null

    /**
     * Returns avatar itself and keeps no separate copy, so changing avatar changes what the
     * interface sees.
     */
    override val avatars: String?
        get() = avatar

    /**
     * Returns dynamicImage in the same way, with no storage of its own.
     */
    override val dynamicImages: String?
        get() = dynamicImage
}
