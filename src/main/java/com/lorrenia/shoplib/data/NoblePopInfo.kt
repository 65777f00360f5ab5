/*
 * Describes a popup with a text and two icons and writes all three to a Parcel as strings. The
 * annotated keys old_icon and new_icon belong to currentNobleIcon and upgradeNobleIcon, whose
 * Kotlin names differ from those keys.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

class NoblePopInfo(@c_2("text") val text: String?,
                   @c_2("old_icon") val currentNobleIcon: String?,
                   @c_2("new_icon") val upgradeNobleIcon: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The order is text, current icon, upgrade icon. NobleInfo places this sequence after its
     * popup flag, so changing it also shifts what NobleInfo writes and reads.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.text)
        dest.writeString(this.currentNobleIcon)
        dest.writeString(this.upgradeNobleIcon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoblePopInfo> = object : Parcelable.Creator<NoblePopInfo> {
            override fun createFromParcel(source: Parcel): NoblePopInfo {
                return NoblePopInfo(
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<NoblePopInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
