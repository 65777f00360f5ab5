/*
 * Carries a type code and an experience amount as a Parcelable, written as an int then a long.
 */
package com.lorrenia.livelib.bean

import android.os.Parcel
import android.os.Parcelable

class LiveNewTaskCurrentExp(
        var type: Int = 0,
        var exp: Long = 0
):Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
        out.writeLong(exp)
    }

    class Creator : Parcelable.Creator<LiveNewTaskCurrentExp> {
        override fun createFromParcel(parcl: Parcel): LiveNewTaskCurrentExp {
            // Reads must follow the write order, readInt for type before readLong for exp, or the
            // values shift into the wrong fields.
            return LiveNewTaskCurrentExp(parcl.readInt(),parcl.readLong())
        }

        override fun newArray(size: Int): Array<LiveNewTaskCurrentExp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LiveNewTaskCurrentExp> = Creator()
    }
}
