/*
 * Carries a recording's screen-segment state, namely the segment list, an open flag and an
 * optional shared segment, as JSON under SerializedName keys and as a Parcelable. writeToParcel
 * and the Parcel constructor handle the three fields in the same order: the typed list, the
 * boolean through ParcelBooleanUtils, then the nullable ShareScreenInfo.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils
import json.SerializedName

@Keep
class RalviRaScreenInfo() : Parcelable {
    @SerializedName("screen_segment_list")
    var screenSegmentList: ArrayList<ScreenSegmentInfo> = ArrayList()
    @SerializedName("open_screen")
    var openScreen: Boolean = false

    @SerializedName("share_screen_segment")
    var shareScreenInfo: ShareScreenInfo? = null

    /**
     * The list field is non-null, so a real typed list is always written, and readTypedList fills
     * the fresh empty list in place.
     */
    constructor(parcel: Parcel) : this() {
        screenSegmentList = ArrayList()
        parcel.readTypedList(screenSegmentList, ScreenSegmentInfo.CREATOR)
        openScreen = ParcelBooleanUtils.readBoolean(parcel)
        shareScreenInfo = parcel.readParcelable(ShareScreenInfo.CREATOR.javaClass.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(screenSegmentList)
        ParcelBooleanUtils.writeBoolean(parcel, openScreen)
        parcel.writeParcelable(shareScreenInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows only the number of segments, not their contents.
     */
    override fun toString(): String {
        return "RalviRaScreenInfo(screenSegmentList=${screenSegmentList.size}, openScreen=$openScreen, shareScreenInfo=${shareScreenInfo?.toString()})"
    }


    companion object CREATOR : Parcelable.Creator<RalviRaScreenInfo> {
        override fun createFromParcel(parcel: Parcel): RalviRaScreenInfo {
            return RalviRaScreenInfo(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaScreenInfo?> {
            return arrayOfNulls(size)
        }
    }


}
