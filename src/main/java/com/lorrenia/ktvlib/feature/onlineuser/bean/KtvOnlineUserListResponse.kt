/*
 * Holds one page of an online user list (VIP users, audience users, noble and total counts and the
 * next page number) and can be sent through a Parcel. The Parcel constructor reads fields in the
 * same order writeToParcel writes them. writeTypedList records a null list with a marker, so a
 * null list reads back as null.
 */
package com.lorrenia.ktvlib.feature.onlineuser.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

class KtvOnlineUserListResponse() : Parcelable {

    /**
     * Runs the no-argument constructor first, then overwrites every field from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        vipUsers = parcel.createTypedArrayList(UserInfo.CREATOR)
        audienceUsers = parcel.createTypedArrayList(UserInfo.CREATOR)
        nobleCount = parcel.readInt()
        totalCount = parcel.readInt()
        nextPage = parcel.readInt()
    }

    @JvmField
    @c_2("vip_users")
    var vipUsers: List<UserInfo>? = null

    @JvmField
    @c_2("audience_users")
    var audienceUsers: List<UserInfo>? = null

    @JvmField
    @c_2("noble_count")
    var nobleCount: Int = 0

    @JvmField
    @c_2("total_count")
    var totalCount: Int = 0

    @JvmField
    @c_2("next_page")
    var nextPage: Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(vipUsers)
        parcel.writeTypedList(audienceUsers)
        parcel.writeInt(nobleCount)
        parcel.writeInt(totalCount)
        parcel.writeInt(nextPage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<KtvOnlineUserListResponse> {
        override fun createFromParcel(parcel: Parcel): KtvOnlineUserListResponse {
            return KtvOnlineUserListResponse(parcel)
        }

        override fun newArray(size: Int): Array<KtvOnlineUserListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
