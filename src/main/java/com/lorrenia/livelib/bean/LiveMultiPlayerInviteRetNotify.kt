/*
 * Reports the result of an invitation as an int code plus the operating user's name. It writes
 * them to a Parcel as one int followed by one string, in that order. INVITE_RET_AGREE and
 * INVITE_RET_REFUSE name two of the code values.
 */
package com.lorrenia.livelib.bean

import aa.c_2
import android.os.Parcel
import android.os.Parcelable

class LiveMultiPlayerInviteRetNotify(
    @c_2("ret")
    var ret : Int = 0,
    @c_2("op_user_name")
    var userName : String = ""
) : LiveBaseNotify(), Parcelable {
    /**
     * userName has a non-null String type, so writeToParcel never writes a null string. The !!
     * therefore holds for any parcel this class wrote.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(ret)
        parcel.writeString(userName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val INVITE_RET_AGREE = 1
        const val INVITE_RET_REFUSE = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveMultiPlayerInviteRetNotify> {
            override fun createFromParcel(parcel: Parcel): LiveMultiPlayerInviteRetNotify {
                return LiveMultiPlayerInviteRetNotify(parcel)
            }

            override fun newArray(size: Int): Array<LiveMultiPlayerInviteRetNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
