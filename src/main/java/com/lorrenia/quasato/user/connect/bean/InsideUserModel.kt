/*
 * One app user found among the current user's contacts or friends, with relationship flags
 * (following, friend, invited) and the VIP and verification data used to draw them. The id,
 * avatarUrl and username properties have no storage of their own: each reads and writes userID,
 * avatar or stageName. toUserModel builds a new UserModel from a subset of these fields.
 */
package com.lorrenia.quasato.user.connect.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.quasato.user.model.VerifiedInfoModel
import he.c_2

/** A user of the app found among the current user's contacts or friends, with whether they are followed or invited. */
@Keep
class InsideUserModel {
    @c_2("id") @JvmField var userID: String? = null
    @c_2("name") @JvmField var name: String? = null
    @c_2("stage_name") @JvmField var stageName: String? = null
    @c_2("profile_image") @JvmField var avatar: String? = null
    @c_2("signature") @JvmField var signature: String? = null
    @c_2("tip") @JvmField var tip: String? = null
    @c_2("account_status") @JvmField var accountStatus: Int = 0
    @c_2("is_following") @JvmField var isFollow: Boolean = false
    @c_2("is_friend") @JvmField var isFriend: Boolean = false
    /**
     * Invited state lives only here; toUserModel does not carry it over.
     */
    @c_2("invited") @JvmField var invited: Boolean = false
    @c_2("user_level") @JvmField var userLevel: Int = 0
    @c_2("vip_level") @JvmField var vipLevel: Int = 0
    @c_2("vip_level_icon") @JvmField var vipLevelIcon: String? = null
    @c_2("vip_level_rtl_icon") @JvmField var vipLevelRtlIcon: String? = null
    @c_2("is_hide_vip_tag") @JvmField var isHideVipTag: Boolean = false
    @c_2("vip_name_color") @JvmField var vipNameColor: String? = null
    @c_2("verified_info") @JvmField var verifiedInfoModel: VerifiedInfoModel? = null
    @c_2("external_name") @JvmField var externalName: String? = null
    @c_2("r_info") @JvmField var rInfo: String? = null

    /** The same user as a UserModel, for the screens that take one (share, chat). */
    /** The friend list sets these under its own names. */
    var id: String?
        get() = userID
        set(value) { userID = value }
    /**
     * Setting avatarUrl changes avatar, so a later toUserModel call returns the new value.
     */
    var avatarUrl: String?
        get() = avatar
        set(value) { avatar = value }
    var username: String?
        get() = stageName
        set(value) { stageName = value }
    /**
     * Unlike the fields above, this has no key annotation, and toUserModel does not copy it.
     */
    @JvmField var isChatEnable: Boolean = false

    /**
     * Builds a new UserModel on each call. tip, accountStatus, invited, vipLevelRtlIcon,
     * externalName, rInfo and isChatEnable are not copied, so they keep UserModel's own defaults.
     */
    fun toUserModel(): UserModel = UserModel().also {
        it.userID = userID
        it.name = name
        it.stageName = stageName
        it.avatar = avatar
        it.signature = signature
        // isFollow is stored under the UserModel's name isFollowed.
        it.isFollowed = isFollow
        it.isFriend = isFriend
        it.userLevel = userLevel
        it.vipLevel = vipLevel
        it.vipLevelIcon = vipLevelIcon
        it.isHideVipTag = isHideVipTag
        it.vipNameColor = vipNameColor
        // The same VerifiedInfoModel reference is assigned, so both models point at one object.
        it.verifiedInfo = verifiedInfoModel
    }
}
