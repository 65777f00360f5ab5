/*
 * Describes one pendant module entry from JSON and can be flattened into an Android Parcel and
 * rebuilt from it. The write and read sides must handle fields in the same order: module,
 * androidStart, a presence flag plus the nested module data, type, penetrateData, sort, timestamp.
 * The type code is compared against the companion constants to pick out update and remove entries.
 */
package com.lorrenia.live.model.response

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class AssemblyPendantItem(
    @SerializedName("module")
    var module: String? = null,
    @SerializedName("android_start")
    var androidStart: String? = null,
    @SerializedName("module_data")
    var moduleData: AssemblyPendantModuleData? = null,
    @SerializedName("type")
    var type: Int,
    @SerializedName("penetrate_data")
    var penetrateData: String? = null,
    @SerializedName("sort")
    var sort: Int = 0,
    @SerializedName("timestamp")
    var timestamp: Long = 0
) : Parcelable {
    /**
     * True only when type is 2; any other code, including 0, gives false.
     */
    fun pendantRemoveType() = type == PENDANT_TYPE_REMOVE

    fun pendantUpdateType() = type == PENDANT_TYPE_UPDATE

    companion object {
        const val PENDANT_TYPE_DEFAULT = 0
        const val PENDANT_TYPE_UPDATE = 1
        const val PENDANT_TYPE_REMOVE = 2

        @JvmField
        val CREATOR: Parcelable.Creator<AssemblyPendantItem> = object : Parcelable.Creator<AssemblyPendantItem> {
            // Reads fields in exactly the order writeToParcel writes them; a leading 0 means
            // moduleData was null and no nested fields follow.
            override fun createFromParcel(parcel: Parcel) = AssemblyPendantItem(
                parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else AssemblyPendantModuleData.CREATOR.createFromParcel(parcel),
                parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readLong()
            )

            override fun newArray(size: Int) = arrayOfNulls<AssemblyPendantItem>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(module)
        dest.writeString(androidStart)
        // The 0/1 flag tells the reader whether nested module fields follow in the Parcel.
        if (moduleData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            moduleData?.writeToParcel(dest, flags)
        }
        dest.writeInt(type)
        dest.writeString(penetrateData)
        dest.writeInt(sort)
        dest.writeLong(timestamp)
    }
}
