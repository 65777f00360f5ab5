package com.lorrenia.quasato.user.model

import aa.c_2
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.readAsBoolean
import com.lorrenia.quasato.core.toolkit.ext.writeAsBoolean

/**
 * Profile fields layered on RelationshipUserModel. The parcel constructor reads after super, in
 * exactly writeToParcel's order, so a new field must go in the same position in both.
 */
@Keep
open class AdvanceUserModel : RelationshipUserModel {
    /** Whether the user has set an avatar. */
    val hasAvatar: Boolean
        get() = !avatar.isNullOrEmpty()

    @c_2("email")
    @JvmField var email: String? = ""
    /**
     * Accepts either "birthdate" or "birthmmdd" from the payload.
     */
    @c_2(value = "birthdate", alternate = ["birthmmdd"])
    @JvmField var birthday: String? = ""
    @c_2("is_age_invisible")
    @JvmField var isAgeInVisible: Boolean = false
    /**
     * Transient and never written to the parcel, so an unparceled copy comes back with the default
     * 2.
     */
    @Transient
    @JvmField var eighteenPlusType: Int? = 2

    /** Whether the user takes adult (18+) content: type 1. */
    val isAdult: Boolean get() = eighteenPlusType == 1


    /**
     * Filled from either "wealth" or "send_gold".
     */
    @c_2(value = "wealth", alternate = ["send_gold"])
    @JvmField var wealth: Long = 0

    @c_2("is_show_decoration")
    @JvmField var isShowDecoration: Boolean = false //是否显示头像装饰
    @c_2("decoration_id")
    @JvmField var decorationId: Int = 0
    @c_2("rank_num")
    @JvmField var rankNum: Int = 0//  排行榜名次

    @c_2("anchor_level_info")
    @JvmField var anchorLevelModel: AnchorLevelModel? = null

    @c_2("tail_light")
    @JvmField var tailLightEntry: TailLightEntry? = null

    /** The user's role in their family (10, 20, 30 may pin posts), kept from the family's home page. */
    @JvmField var familyRoleId: Int? = null

    @c_2("live_received_gold")
    @JvmField var receivedGold: Long = 0

    @c_2("next_vip_level")
    @JvmField var nextVipLevel: Int = 0

    /** The user's VIP level details as the server sends them (not parcelled): the VIP rules' link. */
    @c_2("user_vip_level_info")
    @JvmField var userVipLevelInfo: UserVipLevelInfo? = null

    @Keep
    class UserVipLevelInfo {
        @c_2("vip_rules_link")
        @JvmField var vipRulesLink: String? = null
    }

    /** The user's guardian angel, as the server sends it; no user id when there is none. */
    @c_2("angels_info")
    @JvmField var angelsInfo: AngelsInfo? = null

    /** The tail lights' sources as the server sends them (not parcelled): the trial badge's style, the honor lights and the gift level. */
    @c_2("trial_style")
    @JvmField var trialStyle: LineTrialStyleBean? = null
    @c_2("honor_tail_light")
    @JvmField var honorTailLightBean: HonorTailLightBean? = null
    @c_2("send_gift_level")
    @JvmField var sendGiftLevel: SendGiftLevelInfo? = null

    /** The user card's fields: the VIP icon for right-to-left layouts, the animated avatar, the Pro privilege, the pendant's stars (null: 0). */
    @c_2("vip_level_icon_rtl")
    @JvmField var vipLevelIconRtl: String? = null
    @c_2("dynamic_image")
    @JvmField var dynamicImage: String? = null
    @c_2("pro_privilege")
    @JvmField var proPrivilege: String? = null
    @c_2("portrait_pendant_star")
    @JvmField var portraitPendantStar: Int? = null

    @Keep
    class AngelsInfo {
        @c_2("user_id")
        @JvmField var userId: String? = null
    }

    constructor() : super()

    constructor(parcel: Parcel) : super(parcel) {
        email = parcel.readString()
        gender = parcel.readInt()
        birthday = parcel.readString()
        isAgeInVisible = parcel.readAsBoolean()
        signature = parcel.readString()
        starlight = parcel.readLong()
        wealth = parcel.readLong()
        // One byte where any nonzero value means true, matching the 1 or 0 written in
        // writeToParcel.
        isShowDecoration = parcel.readByte() != 0.toByte()
        decorationId = parcel.readInt()
        rankNum = parcel.readInt()
        anchorLevelModel = parcel.readParcelable(AnchorLevelModel::class.java.classLoader)
        tailLightEntry = parcel.readParcelable(TailLightEntry::class.java.classLoader)
        family = parcel.readParcelable(Family::class.java.classLoader)
        vipLevelIconRtl = parcel.readString()
        dynamicImage = parcel.readString()
        proPrivilege = parcel.readString()
        portraitPendantStar = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    val starlightStr: String
        get() = StringUtils.formatNum(starlight)

    val wealthStr: String
        get() = StringUtils.formatNum(wealth)

    override fun toString(): String {
        return "${super.toString()}AdvanceUserModel(email=$email, gender=$gender, birthday=$birthday, signature=$signature, starlight=$starlight, wealth=$wealth, isShowDecoration=$isShowDecoration, decorationId=$decorationId, rankNum=$rankNum, anchorLevelModel=$anchorLevelModel)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(email)
        parcel.writeInt(gender)
        parcel.writeString(birthday)
        parcel.writeAsBoolean(isAgeInVisible)
        parcel.writeString(signature)
        parcel.writeLong(starlight)
        parcel.writeLong(wealth)
        parcel.writeByte(if (isShowDecoration) 1 else 0)
        parcel.writeInt(decorationId)
        parcel.writeInt(rankNum)
        parcel.writeParcelable(anchorLevelModel, flags)
        parcel.writeParcelable(tailLightEntry, flags)
        parcel.writeParcelable(family, flags)
        parcel.writeString(vipLevelIconRtl)
        parcel.writeString(dynamicImage)
        parcel.writeString(proPrivilege)
        parcel.writeValue(portraitPendantStar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdvanceUserModel> {
        override fun createFromParcel(parcel: Parcel): AdvanceUserModel {
            return AdvanceUserModel(parcel)
        }

        override fun newArray(size: Int): Array<AdvanceUserModel?> {
            return arrayOfNulls(size)
        }
    }


}
