/*
 * Carries an anchor's live info, read from JSON through the SerializedName keys and passed between
 * Android components as a Parcelable. writeToParcel writes a 0/1 presence flag, then the anchor's
 * own fields, then the deep link. CREATOR reads them back in the same order, so the two must
 * change together.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

import json.SerializedName

data class AnchorLiveInfo(
    @SerializedName("anchor")
    val anchor: AnchorLiveInfoUser?,
    @SerializedName("deeplink")
    val deepLink: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AnchorLiveInfo> = object : Parcelable.Creator<AnchorLiveInfo> {
            override fun createFromParcel(parcel: Parcel): AnchorLiveInfo {
                // The flag int must be read first; 0 means the anchor was null and that no anchor
                // fields follow.
                return AnchorLiveInfo(
                    (if (parcel.readInt() == 0) null else AnchorLiveInfoUser.CREATOR.createFromParcel(parcel)),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AnchorLiveInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag lets a null anchor survive the round trip; without it, the reader could not
        // tell whether anchor fields follow.
        if (anchor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            anchor.writeToParcel(dest, flags)
        }
        dest.writeString(deepLink)
    }
}
