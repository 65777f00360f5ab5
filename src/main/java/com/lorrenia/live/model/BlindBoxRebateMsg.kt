/*
 * Carries a rebate message for one user with a list of rebate entries, and can expand it into one
 * effect-play model per entry. Parceling writes each field in a fixed order and marks nullable
 * values with a leading 0 or 1 flag. createFromParcel must read exactly that sequence back, while
 * the nested entries are parceled by BlindBoxRebateInfo itself.
 */
package com.lorrenia.live.model

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.user.model.UserModel
import he.c_2
import java.util.ArrayList

data class BlindBoxRebateMsg(
    @c_2("user_id") val userId: Long?,
    @c_2("nick_name") val nickName: String?,
    @c_2("user_profile") val userProfile: String?,
    @c_2("blind_box_rebate_info") val blindBoxRebateInfo: List<BlindBoxRebateInfo>?,
    @c_2("is_show_tray_effect") val isShowTrayEffect: Boolean,
    @c_2("popup_background") val popupBackground: String?,
    @c_2("blind_box_icon") val blindBoxIcon: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<BlindBoxRebateMsg> {
        override fun createFromParcel(parcel: Parcel): BlindBoxRebateMsg {

            return BlindBoxRebateMsg(
                userId = if (parcel.readInt() == 0) null else parcel.readLong(),
                nickName = parcel.readString(),
                userProfile = parcel.readString(),
                blindBoxRebateInfo = if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<BlindBoxRebateInfo>(size).apply {
                        for (i in 0 until size) {
                            add(BlindBoxRebateInfo.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                isShowTrayEffect = parcel.readInt() != 0,
                popupBackground = parcel.readString(),
                blindBoxIcon = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BlindBoxRebateMsg?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null or empty rebate list yields an empty list; every model gets the same sender fields
     * and blindBoxIcon, differing only in its rebate entry.
     */
    fun toGiftPlayModels(): MutableList<EffectPlayModel> {
        val blindModels = mutableListOf<EffectPlayModel>()
        blindBoxRebateInfo?.forEach {
            val effectPlayModel = EffectPlayModel()
            effectPlayModel.fromUser = UserModel()
            effectPlayModel.gift = GiftInfoModel().also {
                it.setPlayImageUrl(blindBoxIcon)
            }
            // A null userId gives a null user ID rather than the text "null".
            effectPlayModel.fromUser.userID = userId?.toString()
            effectPlayModel.fromUser.stageName = nickName
            effectPlayModel.fromUser.avatar = userProfile
            effectPlayModel.blindBoxRebateInfo=it
            blindModels.add(effectPlayModel)
        }
        return blindModels
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        }
        parcel.writeString(nickName)
        parcel.writeString(userProfile)
        if (blindBoxRebateInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Elements carry no type tag, so the reader relies on this count and on
            // BlindBoxRebateInfo's layout matching on both sides.
            parcel.writeInt(blindBoxRebateInfo.size)
            blindBoxRebateInfo.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        parcel.writeInt(if (isShowTrayEffect) 1 else 0)
        parcel.writeString(popupBackground)
        parcel.writeString(blindBoxIcon)
    }
}
