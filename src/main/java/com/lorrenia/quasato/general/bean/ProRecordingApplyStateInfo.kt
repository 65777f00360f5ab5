/*
 * Holds an application audit state, a jump link and a show flag, written to and read from a Parcel
 * in declaration order.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

data class ProRecordingApplyStateInfo(
        @c_2("audit_status")
        val applyState: Int,
        @c_2("jump_url")
        val deepLink: String?,
        @c_2("is_show")
        val isShow: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(applyState)
        dest.writeString(deepLink)
        // The Boolean is written as 1 or 0 and read back as true for any nonzero int.
        dest.writeInt(if (isShow) 1 else 0)
    }

    companion object {
        /**
         * Named values for applyState. Any other integer has no matching constant here.
         */
        const val APPLY_STATE_APPLYING = 1
        const val APPLY_STATE_APPLY_SUCCESS = 2
        const val APPLY_STATE_APPLY_FAIL = 3
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProRecordingApplyStateInfo> {
            override fun createFromParcel(parcel: Parcel): ProRecordingApplyStateInfo {
                return ProRecordingApplyStateInfo(parcel.readInt(), parcel.readString(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ProRecordingApplyStateInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
