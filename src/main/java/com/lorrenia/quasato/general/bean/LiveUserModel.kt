/*
 * Represents a user inside a live room by extending UserModel with room fields such as live id,
 * online count and PK state. It can be filled from the logged-in user through buildLiveUserModel
 * or rebuilt from a Parcel, where the UserModel part is read first and then seven fields of this
 * class in a fixed order. The nickname, image and uid getters try the UserModel fields first and
 * fall back to the room fields, so an object filled from either source gives the same answers.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.Keep
import com.lorrenia.quasato.live.models.LiveFamilyEnterModel
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import bucket.BucketViewModel
import he.c_2

@Keep
open class LiveUserModel : UserModel {

    @c_2("anchor_level_info")
    @JvmField
    var anchorLevelModel: com.lorrenia.quasato.user.model.AnchorLevelModel? = null

    @c_2("uid")
    @JvmField
    var uid: String? = ""
    @c_2("nick")
    @JvmField
    var nick: String? = null
    @c_2("portrait")
    @JvmField
    var portrait: String? = null
    @c_2("is_pking")
    @JvmField
    var pkStatus: Int = 0
    @c_2("live_id")
    @JvmField
    var liveId: String? = null
    @c_2("online_users")
    @JvmField
    var onlineNumber: Int = 0
    @c_2("pk_id")
    @JvmField
    var pkId: String? = null
    @c_2("is_verified_anchor")
    @JvmField
    var isVerifiedAnchor: Boolean = false
    @c_2("live_family_enter")
    @JvmField
    var liveFamilyEnterModel: LiveFamilyEnterModel? = null

    constructor() : super()

    /**
     * super(parcel) reads the UserModel part first. The reads below must keep the same order and
     * types as the writes in writeToParcel, or every later field picks up the wrong value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        uid = parcel.readString()
        nick = parcel.readString()
        portrait = parcel.readString()
        pkStatus = parcel.readInt()
        liveId = parcel.readString()
        onlineNumber = parcel.readInt()
        pkId = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(uid)
        parcel.writeString(nick)
        parcel.writeString(portrait)
        parcel.writeInt(pkStatus)
        parcel.writeString(liveId)
        parcel.writeInt(onlineNumber)
        parcel.writeString(pkId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns the first non-empty value of stageName, then name, then nick. nick is returned even
     * when it is empty. For example, stageName null and name "Ann" gives "Ann".
     */
    fun getNickName(): String? {
        return when {
            !TextUtils.isEmpty(stageName) -> stageName
            !TextUtils.isEmpty(name) -> name
            else -> nick
        }
    }

    override fun getProfileImage(): String? {
        return if (!TextUtils.isEmpty(avatar)) {
            avatar
        } else {
            portrait
        }
    }

    /**
     * Prefers the inherited userID and falls back to this class's uid field.
     */
    fun getUid(): String? {
        return if (!TextUtils.isEmpty(userID)) {
            userID
        } else {
            uid
        }
    }

    /**
     * Gives -1 when verifiedInfo is null.
     */
    fun getVerifiedType(): Int {
        return verifiedInfo?.verifiedType ?: -1
    }

    /**
     * Because the companion is named CREATOR, the class gets the static CREATOR field that
     * Android's Parcelable lookup needs.
     */
    companion object CREATOR : Parcelable.Creator<LiveUserModel> {

        override fun createFromParcel(parcel: Parcel): LiveUserModel {
            return LiveUserModel(parcel)
        }

        override fun newArray(size: Int): Array<LiveUserModel?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        fun buildLiveUserModel(): LiveUserModel {
            // Each call returns a new object. When there is no current user, the model keeps its
            // defaults: uid "" and nothing else set.
            val userModel = UserManager.getCurrentUser()
            val liveUser = LiveUserModel()
            if (userModel != null) {
                // Three pairs are each set twice: uid/userID, nick/stageName and portrait/avatar.
                // This lets the room fields and the UserModel fields read by getUid, getNickName
                // and getProfileImage hold the same value.
                liveUser.uid = userModel.userID
                liveUser.userID = liveUser.uid
                liveUser.nick = userModel.stageName
                liveUser.stageName = liveUser.nick
                liveUser.portrait = userModel.avatar
                liveUser.avatar = liveUser.portrait
                liveUser.signature = userModel.signature
                liveUser.gender = userModel.gender
                liveUser.verifiedInfo = userModel.verifiedInfo
                liveUser.verifiedInfoList = userModel.verifiedInfoList
                liveUser.achievementInfo = userModel.achievementInfo
                liveUser.honourInfoList = userModel.honourInfoList
                liveUser.honourIcon = userModel.honourIcon
                liveUser.portraitPendantInfo = userModel.portraitPendantInfo
                // starlight comes from BucketViewModel, not from the current user's model.
                liveUser.starlight = BucketViewModel.getStarlight()
                liveUser.userNameColorModel = userModel.userNameColorModel
                liveUser.nobleUserModel = userModel.nobleUserModel
                liveUser.isNoble = userModel.isNoble
                liveUser.isNobleVisiable = userModel.isNobleVisiable
                liveUser.cardInfo = userModel.cardInfo
                liveUser.isHideVipTag = userModel.isHideVipTag
                liveUser.vipNameColor = userModel.vipNameColor
            }
            return liveUser
        }
    }
}
