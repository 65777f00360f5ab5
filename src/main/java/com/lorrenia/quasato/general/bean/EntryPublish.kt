/*
 * Holds a list of strings and a default string from Gson and writes both to a Parcel, list first,
 * which createFromParcel mirrors.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so a no-argument constructor exists for Gson and both
 * fields start null.
 */
data class EntryPublish(
        @SerializedName("list")
        var list: List<String>? = null,
        @SerializedName("default")
        var default: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as null and comes back null from createStringArrayList.
        parcel.writeStringList(list)
        parcel.writeString(default)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntryPublish> = object : Parcelable.Creator<EntryPublish> {
            override fun createFromParcel(parcel: Parcel): EntryPublish {
                return EntryPublish(
                        parcel.createStringArrayList(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<EntryPublish?> {
                return arrayOfNulls(size)
            }
        }
    }

}
