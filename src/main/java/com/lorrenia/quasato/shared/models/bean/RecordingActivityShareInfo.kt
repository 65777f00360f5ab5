/*
 * Carries the share title, text, thumbnail, share link, activity link and hashtag for a recording
 * activity, with hand-written parceling. The secondary constructor reads six strings in the order
 * of the primary constructor's parameters, and writeToParcel writes them in that same order, so
 * both must change together when a field is added or moved.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * Each field defaults to an empty string, but a field restored from a parcel can be null if null
 * was written.
 */
class RecordingActivityShareInfo(
    //分享标题
    @c_2("share_title") var shareTitle: String? = "",
    //分享文案
    @c_2("share_text") var shareText: String? = "",
    //分享缩略图
    @c_2("share_image") var shareImage: String? = "",
    //分享链接
    @c_2("share_url") var shareUrl: String? = "",
    //活动介绍链接
    @c_2("activity_url") var activityUrl: String? = "",
    //活动话题hash_tag
    @c_2("hash_tag") var hashTag: String? = ""
) : Parcelable {

    /**
     * The arguments are positional: the first string read becomes shareTitle and the sixth becomes
     * hashTag.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shareTitle)
        parcel.writeString(shareText)
        parcel.writeString(shareImage)
        parcel.writeString(shareUrl)
        parcel.writeString(activityUrl)
        parcel.writeString(hashTag)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which Parcel needs in order to
         * recreate instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RecordingActivityShareInfo> =
            object : Parcelable.Creator<RecordingActivityShareInfo> {
                override fun createFromParcel(source: Parcel): RecordingActivityShareInfo {
                    return RecordingActivityShareInfo(source)
                }

                override fun newArray(size: Int): Array<RecordingActivityShareInfo?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
