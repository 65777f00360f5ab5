/*
 * Entrance entry with an id, name, icon and jump link that can travel through a Parcel; CREATOR
 * also holds two fixed ids.
 */
package com.lorrenia.quasato.user.model

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.core.toolkit.ext.readBooleanCompat
import com.lorrenia.quasato.core.toolkit.ext.writeBooleanCompat

import he.c_2

data class CreateEntranceModel(
    @c_2("id")
    @JvmField
    var id: Long?,
    @c_2("name")
    @JvmField
    var name: String?,
    @c_2("icon")
    @JvmField
    var imageUrl: String?,
    @c_2("url")
    @JvmField
    var jumpUrl: String?,
    @c_2("default")
    @JvmField
    var default: Boolean? = null
) : Parcelable {

    /**
     * The id goes through readValue and writeValue so a null id survives the round trip, and the
     * safe cast turns anything that is not a Long into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readBooleanCompat()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
        parcel.writeString(jumpUrl)
        // A null default is written as false, so after a round trip default is never null: null
        // comes back as false.
        parcel.writeBooleanCompat(default ?: false)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateEntranceModel> {
        /**
         * Declared on CREATOR, so they are read as CreateEntranceModel.ID_CAPTURE_VIDEO and
         * ID_GROUP_VIDEO.
         */
        const val ID_CAPTURE_VIDEO = 110L
        const val ID_GROUP_VIDEO = 111L
        override fun createFromParcel(parcel: Parcel): CreateEntranceModel {
            return CreateEntranceModel(parcel)
        }

        override fun newArray(size: Int): Array<CreateEntranceModel?> {
            return arrayOfNulls(size)
        }
    }
}
