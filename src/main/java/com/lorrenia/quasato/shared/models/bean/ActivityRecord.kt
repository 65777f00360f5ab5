/*
 * Carries one activity's type, recording id, texts, image link, share info and award list between
 * Android components as a Parcelable, with the CREATOR companion rebuilding instances through the
 * parcel constructor.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable

import he.c_2

class ActivityRecord() : Parcelable {
    //活动类型
    @c_2("activity_type")
    var activityType: Int? = 0
    @c_2("activity_recording_id")
    var recordingStartId: Int? = 0
    //活动标题
    @c_2("title")
    var title: String? = ""
    @c_2("info")
    var info: String? = ""
    //说明
    @c_2("desc")
    var desc: String? = ""
    @c_2("img_url")
    var imgUrl: String? = ""
    //分享信息
    @c_2("share_info")
    var shareInfo: RecordingActivityShareInfo? = null
    //奖励信息
    @c_2("awards")
    var awards: List<RecordingActivityAwads>? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods, or later values land in the wrong properties.
     */
    constructor(parcel: Parcel) : this() {
        // The cast with as? yields null when the stored value was null, so a null Int survives the
        // round trip.
        activityType = parcel.readValue(Int::class.java.classLoader) as? Int
        recordingStartId = parcel.readValue(Int::class.java.classLoader) as? Int
        title = parcel.readString()
        info = parcel.readString()
        desc = parcel.readString()
        imgUrl = parcel.readString()
        shareInfo = parcel.readParcelable(RecordingActivityShareInfo::class.java.classLoader)
        // A null awards list, written by writeTypedList as a length of -1, comes back as null
        // rather than an empty list.
        awards = parcel.createTypedArrayList(RecordingActivityAwads)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(activityType)
        parcel.writeValue(recordingStartId)
        parcel.writeString(title)
        parcel.writeString(info)
        parcel.writeString(desc)
        parcel.writeString(imgUrl)
        parcel.writeParcelable(shareInfo, flags)
        parcel.writeTypedList(awards)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityRecord> {
        override fun createFromParcel(parcel: Parcel): ActivityRecord {
            return ActivityRecord(parcel)
        }

        override fun newArray(size: Int): Array<ActivityRecord?> {
            return arrayOfNulls(size)
        }
    }
}
