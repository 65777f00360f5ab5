/*
 * Pairs a screen segment with a mixed video path for sharing. Gson maps it from JSON, and it is
 * passed as a Parcelable. The nested ScreenSegmentInfo is parceled through its own writeToParcel
 * and CREATOR, so changes to that layout carry through here.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ShareScreenInfo(): Parcelable {
    @SerializedName("share_screen_segment")
    var shareScreenSegment: ScreenSegmentInfo? = null

    @SerializedName("share_video_mix_path")
    var shareVideoMixPath: String? = null

    constructor(parcel: Parcel) : this() {
        // readParcelable needs a class loader that can find ScreenSegmentInfo to rebuild the
        // nested object; a segment written as null comes back as null.
        shareScreenSegment = parcel.readParcelable(ScreenSegmentInfo::class.java.classLoader)
        shareVideoMixPath = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(shareScreenSegment, flags)
        parcel.writeString(shareVideoMixPath)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ShareScreenInfo(shareScreenSegment=$shareScreenSegment, shareVideoMixPath=$shareVideoMixPath)"
    }

    companion object CREATOR : Parcelable.Creator<ShareScreenInfo> {
        override fun createFromParcel(parcel: Parcel): ShareScreenInfo {
            return ShareScreenInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShareScreenInfo?> {
            return arrayOfNulls(size)
        }
    }
}
