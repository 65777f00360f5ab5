/*
 * Carries a location (latitude, longitude and a place name, each nullable) as a composer
 * attachment and moves it through a Parcel. writeToParcel and the Parcel constructor use the same
 * three-field order, which the CREATOR relies on to rebuild it.
 */
package com.lorrenia.quasato.quarorix.composer.location

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class LocationAttachment(val latitude: Float?, val longitude: Float?, val name: String?) :
    ComposerAttachment() {
    override fun getAttachmentType(): Int = 7

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each Float, so a null coordinate is written as null and comes back as
        // null through the as? Float cast; the constructor reads the two values in this same
        // order.
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LocationAttachment> {
        override fun createFromParcel(parcel: Parcel): LocationAttachment {
            return LocationAttachment(parcel)
        }

        override fun newArray(size: Int): Array<LocationAttachment?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString()
    )

}
