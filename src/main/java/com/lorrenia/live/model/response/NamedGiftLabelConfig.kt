/*
 * Label settings for a named gift. Three fields come from JSON; avatar has no JSON name. The class
 * is passed between Android components as a Parcelable. createFromParcel reads the four fields
 * back in the exact order writeToParcel writes them.
 */
package com.lorrenia.live.model.response

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

class NamedGiftLabelConfig(
    @SerializedName("text")
    var label: String? = null,
    @SerializedName("background_image")
    val background: String? = null,
    @SerializedName("naming_uids")
    val namingUids: MutableList<String>? = null,
    var avatar: String? = null

) : Parcelable {

    /**
     * Any change to this order must be mirrored in createFromParcel, or the fields will be read
     * into the wrong slots.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(background)
        parcel.writeStringList(namingUids)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<NamedGiftLabelConfig> {
        override fun createFromParcel(parcel: Parcel): NamedGiftLabelConfig {
            return NamedGiftLabelConfig(
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NamedGiftLabelConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NamedGiftLabelConfig> = Creator()
    }
}
