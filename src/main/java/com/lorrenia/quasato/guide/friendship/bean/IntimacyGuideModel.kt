/*
 * Holds the intimacy guide data and makes it Parcelable so it can travel in an Intent or Bundle.
 * writeToParcel and CREATOR must handle the fields in exactly the same order. Nullable Int and
 * Boolean fields are written as a presence flag followed by the value.
 */
package com.lorrenia.quasato.guide.friendship.bean

import android.os.Parcel
import android.os.Parcelable
import aa.c_2
import com.lorrenia.quasato.user.model.UserModel

class IntimacyGuideModel constructor(
    @c_2("cooldown") var cooldown: Int = 0,
    @c_2("show_times") var showTimes: Int = 0,
    @c_2("title") var title: String? = null,
    @c_2("desc") var desc: String? = null,
    @c_2("button") var button: String? = null,
    @c_2("gift_icon") var gift: String? = null,
    @c_2("money") var money: String? = null,
    @c_2("friend") var friend: UserModel? = null,
    @c_2("intro_title") var titleIntro: String? = null,
    @c_2("intro_desc") var descIntro: String? = null,
    @c_2("current_intimacy") var currentIntimacy: Int? = null,
    @c_2("reward_intimacy") var rewardIntimacy: Int? = null,
    @c_2("show_popup") var showPopup: Boolean? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cooldown)
        parcel.writeInt(showTimes)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(button)
        parcel.writeString(gift)
        parcel.writeString(money)
        // friend is written as a nested Parcelable and read back with this class's class loader.
        parcel.writeParcelable(friend, flags)
        parcel.writeString(titleIntro)
        parcel.writeString(descIntro)
        // Presence flag: 0 means null and no value follows, 1 means an Int follows;
        // currentIntimacy = 5 writes 1 then 5, while null writes only 0.
        if (currentIntimacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentIntimacy!!)
        }
        if (rewardIntimacy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rewardIntimacy!!)
        }
        if (showPopup == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // After its flag, true is stored as 1 and false as 0, so true writes 1, 1.
            parcel.writeInt(if (showPopup!!) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IntimacyGuideModel> {
            // Arguments follow constructor order, which matches the write order; moving a write
            // without its read shifts every later field.
            override fun createFromParcel(parcel: Parcel): IntimacyGuideModel = IntimacyGuideModel(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(IntimacyGuideModel::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<IntimacyGuideModel?> = arrayOfNulls(size)
        }
    }
}
