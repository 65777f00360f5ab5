/*
 * Holds one room entry for a family home screen and moves it to and from an Android Parcel.
 * writeToParcel emits the eight properties in declaration order, and the nested Creator reads them
 * back in that same order, so both sides must change together. The companion CREATOR exposes that
 * Creator to the platform and to FamilyHomeRoomNewData, which rebuilds each room through it.
 */
package com.lorrenia.quasato.familylib.home.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import he.c_2

@Keep
data class FamilyHomeRoomNewBean(
    @c_2("room_id")
    val roomId: String?,

    @c_2("room_name")
    val roomName: String?,

    @c_2("room_photo")
    val roomCover: String?,

    @c_2("room_level_icon")
    val roomLevelUrl: String?,

    @c_2("room_link")
    val roomDeeplink: String?,

    @c_2("room_num")
    val roomOnlineNum: Int = 0,

    @c_2("profile_images")
    val roomUserAvatarList: List<String>?,

    @c_2("room_office_tip")
    val roomOfficeTip: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable string goes through writeString, so a null survives the round trip.
     * writeStringList marks a null list so that createStringArrayList returns null rather than an
     * empty list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roomId)
        dest.writeString(roomName)
        dest.writeString(roomCover)
        dest.writeString(roomLevelUrl)
        dest.writeString(roomDeeplink)
        dest.writeInt(roomOnlineNum)
        dest.writeStringList(roomUserAvatarList)
        dest.writeString(roomOfficeTip)
    }

    class Creator : Parcelable.Creator<FamilyHomeRoomNewBean> {
        override fun createFromParcel(parcel: Parcel): FamilyHomeRoomNewBean {
            return FamilyHomeRoomNewBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<FamilyHomeRoomNewBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyHomeRoomNewBean> = Creator()
    }

}
