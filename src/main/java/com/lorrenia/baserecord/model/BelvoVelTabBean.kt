/*
 * Holds a name, url and key, filled by Gson from JSON fields of the same names and passed between
 * Android components as a Parcelable. The parcel constructor and CREATOR rebuild it from the same
 * fixed field order that writeToParcel uses.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BelvoVelTabBean() : Parcelable {

    @JvmField
    @SerializedName("name")
    var name: String? = null

    @JvmField
    @SerializedName("url")
    var url: String? = null

    @JvmField
    @SerializedName("key")
    var key: String? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the parcel constructor, because Parcel stores values by position, not
     * by name; a null string is written as null and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(url)
        dest.writeString(key)
    }


    /**
     * Reads name, url and key in the same order that writeToParcel wrote them.
     */
    constructor(src: Parcel) : this() {
        name = src.readString()
        url = src.readString()
        key = src.readString()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BelvoVelTabBean> = object : Parcelable.Creator<BelvoVelTabBean> {
            override fun createFromParcel(parcel: Parcel): BelvoVelTabBean {
                return BelvoVelTabBean(parcel)
            }

            override fun newArray(size: Int): Array<BelvoVelTabBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
