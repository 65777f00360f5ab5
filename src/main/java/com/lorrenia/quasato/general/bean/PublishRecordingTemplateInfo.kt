/*
 * Holds a nullable url and an integer type code and moves them through an Android Parcel:
 * writeToParcel writes url then type, and CREATOR reads them back in that same order, so the two
 * must change together.
 */
package com.lorrenia.quasato.general.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

data class PublishRecordingTemplateInfo(@c_2("url")
                                        val url: String?,
                                        @c_2("type")
                                        val type: Int = TYPE_IMAGE) : Parcelable {

    companion object {
        const val TYPE_IMAGE = 1
        const val TYPE_TEMPLATE = 2

        @JvmField
        val CREATOR: Parcelable.Creator<PublishRecordingTemplateInfo> = object : Parcelable.Creator<PublishRecordingTemplateInfo> {
            override fun createFromParcel(source: Parcel): PublishRecordingTemplateInfo {
                // A null url read back stays null, and the type written to the parcel is restored
                // rather than the TYPE_IMAGE default.
                return PublishRecordingTemplateInfo(source.readString(), source.readInt())
            }

            override fun newArray(size: Int): Array<PublishRecordingTemplateInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(url)
        writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }
}
