/*
 * Holds a scene name and a star level, parcelable so it can be passed in a Bundle or Intent. The
 * order of writes in writeToParcel must match the order of reads in CREATOR.
 */
package com.lorrenia.quasato.online

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class PendantSceneResp(
        @c_2("scene") @JvmField val scene: String,
        @c_2("star_level") @JvmField val starLevel: Int
) : Parcelable {

    /**
     * The order here (string, then int) must match the reads in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(scene)
        parcel.writeInt(starLevel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PendantSceneResp> {
        override fun createFromParcel(parcel: Parcel): PendantSceneResp {
            // The scene is declared non-null, so a null string read here throws a
            // NullPointerException.
            return PendantSceneResp(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<PendantSceneResp?> {
            return arrayOfNulls(size)
        }
    }
}
