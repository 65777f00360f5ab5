/*
 * Holds a nullable longitude and latitude parsed by Gson and passes them through a Parcel. Each
 * value is written as a 0/1 presence int, followed by the double only when it is present.
 * createFromParcel reads the values back with longitude first.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Coordination(
    @SerializedName(value = "longitude")
    val longitude: Double?,
    @SerializedName(value = "latitude")
    val latitude: Double?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The marker lets a null coordinate be restored as null rather than as 0.0.
        parcel.writeInt(longitude.let { if (it == null) 0 else 1 })
        if (longitude != null) {
            parcel.writeDouble(longitude)
        }

        parcel.writeInt(latitude.let { if (it == null) 0 else 1 })
        if (latitude != null) {
            parcel.writeDouble(latitude)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Coordination> {
            override fun createFromParcel(parcel: Parcel): Coordination {
                // The argument order matches the constructor, so the first read is longitude.
                return Coordination(
                    parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                    parcel.readInt().let { if (it == 0) null else parcel.readDouble() }
                )
            }

            override fun newArray(size: Int): Array<Coordination?> {
                return arrayOfNulls(size)
            }
        }
    }
}
