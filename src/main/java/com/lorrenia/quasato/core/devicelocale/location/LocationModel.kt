/*
 * Holds one picked location and carries it through Android Parcels. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so the two must change together. Name
 * and address are flattened to Strings. Coordinates go through writeValue and readValue, so a null
 * latitude or longitude survives the round trip.
 */
package com.lorrenia.quasato.core.devicelocale.location

import android.os.Parcel
import android.os.Parcelable

data class LocationModel(
        @JvmField val placeId: String?,
        @JvmField val name: CharSequence?,
        @JvmField val address: CharSequence?,
        @JvmField val latitude: Double?,
        @JvmField val longitude: Double?,
        @JvmField val currentProvince: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placeId)
        // Any CharSequence styling is dropped here, so the read side gets back a plain String.
        parcel.writeString(name?.toString())
        parcel.writeString(address?.toString())
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeString(currentProvince)
    }

    /**
     * The companion is named CREATOR so that it becomes the static field the Parcelable framework
     * looks up.
     */
    companion object CREATOR : Parcelable.Creator<LocationModel> {
        override fun newArray(size: Int): Array<LocationModel?> = arrayOfNulls(size)

        override fun createFromParcel(parcel: Parcel): LocationModel {
            return LocationModel(parcel)
        }
    }
}
