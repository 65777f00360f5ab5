/*
 * Holds audition settings, and serializes them so that nulls are preserved. Its properties are
 * mutable vars, and it is not a data class. Each nullable Boolean or Int is written as a presence
 * flag and then its value. The Boolean becomes 1 or 0. The content string is written directly.
 * createFromParcel undoes this in the same order.
 */
package com.quasato.app.model

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class OnTrialAudition(
    @c_2("can_audition")
    var canAudition: Boolean? = false,
    @c_2("duration")
    var duration: Int? = 0,
    @c_2("content")
    var content: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null canAudition writes only 0. Otherwise it writes flag 1 followed by 1 for true or 0
        // for false.
        if (canAudition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canAudition!!) 1 else 0)
        }
        // Duration follows the same flag-then-value layout. A duration of 0 writes 1 then 0, which
        // stays distinct from null.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        }
        parcel.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnTrialAudition> =
            object : Parcelable.Creator<OnTrialAudition> {
                override fun createFromParcel(`in`: Parcel): OnTrialAudition {
                    // For the Boolean, the flag is read first, then any nonzero value becomes
                    // true. Duration and content follow in the order they were written.
                    return OnTrialAudition(
                        if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                        if (`in`.readInt() == 0) null else `in`.readInt(),
                        `in`.readString()
                    )
                }

                override fun newArray(size: Int): Array<OnTrialAudition?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
