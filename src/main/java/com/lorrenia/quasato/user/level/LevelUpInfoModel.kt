/*
 * Holds the data for a level-up notice: the user, an icon, description text, an action label and
 * target, popup flags and an avatar, with each field tagged by a name through c_2. It is
 * Parcelable so it can be passed between Android components, and the parcel constructor must read
 * the fields in the same order that writeToParcel writes them.
 */
package com.lorrenia.quasato.user.level

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

@Keep
class LevelUpInfoModel() : Parcelable {
    @c_2("user")
    @JvmField
    var user: UserModel? = null

    @c_2("image")
    var iconUrl: String? = ""

    @c_2("description")
    var description: String = ""

    @c_2("action_text")
    var actionText: String = ""

    @c_2("action")
    var actionUrl: String = ""

    @c_2("is_normal")
    var isNormalLevelUp: Boolean = true

    @c_2("is_popup")
    var isPopup: Boolean = false

    @c_2("upgrade_desc")
    var upgradeDesc: String? = null

    @c_2("level_up_avatar")
    var levelUpAvatar: String? = null


    constructor(parcel: Parcel) : this() {
        user = parcel.readParcelable(UserModel::class.java.classLoader)
        iconUrl = parcel.readString()
        // These non-null strings fall back to an empty string when the parcel holds null, while
        // iconUrl, upgradeDesc and levelUpAvatar stay null.
        description = parcel.readString() ?: ""
        actionText = parcel.readString() ?: ""
        actionUrl = parcel.readString() ?: ""
        // Booleans are stored as one byte, 1 for true and 0 for false, matching writeToParcel.
        isNormalLevelUp = parcel.readByte() != 0.toByte()
        isPopup = parcel.readByte() != 0.toByte()
        upgradeDesc = parcel.readString()
        levelUpAvatar = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(user, flags)
        parcel.writeString(iconUrl)
        parcel.writeString(description)
        parcel.writeString(actionText)
        parcel.writeString(actionUrl)
        parcel.writeByte(if (isNormalLevelUp) 1 else 0)
        parcel.writeByte(if (isPopup) 1 else 0)
        parcel.writeString(upgradeDesc)
        parcel.writeString(levelUpAvatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR because the Parcelable contract requires that name for rebuilding
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<LevelUpInfoModel> {
        override fun createFromParcel(parcel: Parcel): LevelUpInfoModel {
            return LevelUpInfoModel(parcel)
        }

        override fun newArray(size: Int): Array<LevelUpInfoModel?> {
            return arrayOfNulls(size)
        }
    }


}
