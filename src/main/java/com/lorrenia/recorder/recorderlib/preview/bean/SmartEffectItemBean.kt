/*
 * Holds one smart-effect entry read from JSON keys and copies it through an Android Parcel.
 * writeToParcel writes the six strings in declaration order, and Creator.createFromParcel reads
 * them back in that same order, so any change to one list must be made to the other.
 */
package com.lorrenia.recorder.recorderlib.preview.bean

import android.os.Parcel
import android.os.Parcelable
import json.JsonKey

data class SmartEffectItemBean(

    @JsonKey("effect_type")
    val effectType: String = "",
    @JsonKey("cover")
    val cover: String? = "",
    @JsonKey("effect_path")
    val effectPath: String? = "",
    @JsonKey("match_degree")
    val matchDegree: String? = "",
    @JsonKey("explain")
    val explain: String? = "",
    @JsonKey("bg_img")
    val bgImg: String? = ""
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(effectType)
        writeString(cover)
        writeString(effectPath)
        writeString(matchDegree)
        writeString(explain)
        writeString(bgImg)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<SmartEffectItemBean> {
        /**
         * A null first string makes the !! throw NullPointerException, because effectType is
         * non-null. The other five fields may come back null.
         */
        override fun createFromParcel(parcel: Parcel): SmartEffectItemBean = SmartEffectItemBean(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<SmartEffectItemBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SmartEffectItemBean> = Creator()
    }
}
