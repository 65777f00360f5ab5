/*
 * Holds how one goods tag is drawn (background colors, font color and icon, background image,
 * text, icon and position) and flattens it into a Parcel. TagCreator rebuilds it by reading values
 * in exactly the order writeToParcel wrote them. writeString and readString carry null by
 * themselves, but the nullable Int needs a hand-written presence flag.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import json.SerializedName

data class ShopGoodsTag constructor (
        @SerializedName("bg_color")
        var bgColor: List<String>? = null,
        @SerializedName("font_color")
        var fontColor: String? = null,
        @SerializedName("font_icon")
        var fontIcon: String? = null,
        @SerializedName("bg_img")
        var bgImg: String? = null,
        @SerializedName("content")
        var content: String? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("position")
        var iconPosition: Int? = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The list may be null; createStringArrayList on the read side gives null back for a list
        // written as null.
        dest.writeStringList(bgColor)
        dest.writeString(fontColor)
        dest.writeString(fontIcon)
        dest.writeString(bgImg)
        dest.writeString(content)
        dest.writeString(icon)
        // presence flag followed by the value
        iconPosition?.let {
            // Example: iconPosition 3 writes 1 then 3, while null writes only 0. The reader
            // therefore takes one int or two, depending on the flag.
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ShopGoodsTag> = TagCreator()

    }

    class TagCreator : Parcelable.Creator<ShopGoodsTag> {
        override fun createFromParcel(parcel: Parcel): ShopGoodsTag = ShopGoodsTag(
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any nonzero flag means the position int follows, though the writer only ever
                    // emits 1.
                    parcel.readInt()
                }
        )

        override fun newArray(size: Int): Array<ShopGoodsTag?> = arrayOfNulls(size)
    }
}
