/*
 * Holds display data for a ranking tail light: six strings and two nullable ints. Gson fills the
 * fields from the JSON keys named in @SerializedName, and Parcelable lets the object travel
 * between Android components. writeToParcel writes the strings in declaration order, then each int
 * as a presence flag followed by its value. Creator reads back in exactly that order, so any field
 * added or moved must change both sides together.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RankingTailLightBean(
    @SerializedName("bg_image")
    var bgImage: String? = null,
    @SerializedName("desc")
    var desc: String? = null,
    @SerializedName("icon")
    var icon: String? = null,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("title_color")
    var titleColor: String? = null,
    @SerializedName("title_key")
    var titleKey: String? = null,
    @SerializedName("type")
    var type: Int? = 0,
    @SerializedName("ttl")
    var ttl: Int? = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.bgImage)
        dest.writeString(this.desc)
        dest.writeString(this.icon)
        dest.writeString(this.title)
        dest.writeString(this.titleColor)
        dest.writeString(this.titleKey)
        // A null value writes only a 0 flag; a present value writes 1 and then the value, so a
        // type of 5 writes 1, 5.
        when(type) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(type!!)
            }
        }

        when(ttl) {
            null -> dest.writeInt(0)
            else -> {
                dest.writeInt(1)
                dest.writeInt(ttl!!)
            }
        }
    }

    class Creator : Parcelable.Creator<RankingTailLightBean> {
        /**
         * The flag read for each int decides whether a second readInt follows, so each int field
         * takes one or two ints from the parcel, matching writeToParcel.
         */
        override fun createFromParcel(source: Parcel): RankingTailLightBean = RankingTailLightBean(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt()
        )

        override fun newArray(size: Int): Array<RankingTailLightBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RankingTailLightBean> = Creator()
    }
}
