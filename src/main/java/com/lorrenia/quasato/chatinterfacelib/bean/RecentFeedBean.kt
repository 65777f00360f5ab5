/*
 * Holds a feed item's cover, text, deeplink, smId and tweetType, and copies them through a Parcel
 * in that order. Cover, text and deeplink are non-null and default to empty strings. smId and
 * tweetType are nullable, have no default and must be passed. Nothing in this class compares
 * tweetType with the TYPE_ constants.
 */
package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable

class RecentFeedBean(
    @ConfigKey("cover")
    val cover: String = "",
    @ConfigKey("text")
    val text: String = "",
    @ConfigKey("deeplink")
    val deeplink: String = "",
    @ConfigKey("sm_id")
    val smId: String?,
    @ConfigKey("tweet_type")
    val tweetType: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(cover)
        out.writeString(text)
        out.writeString(deeplink)
        out.writeString(smId)
        out.writeString(tweetType)
    }


    companion object {
        const val TYPE_VOCAL_RECORD = "vocal_record"
        const val TYPE_RECORDING = "record"
        const val TYPE_NEARBY_RECORDS = "user_records"
        const val TYPE_UNKNOWN = "unknown"
        const val TYPE_TEXT = "text"
        const val TYPE_REPOST = "repost"
        const val TYPE_VIDEO = "video"
        const val TYPE_IMAGE = "image"

        @JvmField
        val CREATOR: Parcelable.Creator<RecentFeedBean> = Creator()
    }

    class Creator : Parcelable.Creator<RecentFeedBean> {
        override fun createFromParcel(source: Parcel): RecentFeedBean {
            return RecentFeedBean(
                cover = source.readString()!!,
                text = source.readString()!!,
                deeplink = source.readString()!!,
                smId = source.readString(),
                tweetType = source.readString()
            )
        }

        override fun newArray(size: Int): Array<RecentFeedBean?> {
            return arrayOfNulls(size)
        }
    }
}
