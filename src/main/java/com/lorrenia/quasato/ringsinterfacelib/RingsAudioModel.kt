/*
 * Describes one ring audio clip: its file path, recording id, timing values, display text and
 * links, plus playback flags. Gson maps the persisted fields by their SerializedName keys. The
 * Parcel constructor and writeToParcel move those same fields, plus isLocalData and the
 * auto-select range, between components, and copy makes a detached duplicate of the Gson-visible
 * data. The playback flags isPlay and isPreparing stay out of both Gson and the parcel, so a
 * rebuilt object starts with them false.
 */
package com.lorrenia.quasato.ringsinterfacelib

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.toolkit.ext.Observable2

@Keep
class RingsAudioModel(path: String?) : Parcelable {


    @SerializedName("path")
    var path: String?=path;

    @SerializedName("recording_id")
    var recordingId: String? = ""

    @SerializedName("timestamp")
    var timestamp: Long = 0

    @SerializedName("startTime")
    var startTime: Long = 0

    @SerializedName("endTime")
    var endTime: Long = 0

    @SerializedName("duration")
    var duration: Long = 0

    @SerializedName("name")
    var name: String? = null

    @SerializedName("cover_url")
    var coverUrl: String? = null

    @SerializedName("lyric_path")
    var lyricPath: String? = null

    @SerializedName("trim_start_time")
    var trimStartTime: Long = 0

    @SerializedName("description")
    var description: String? = null

    @SerializedName("share_url")
    var shareUrl: String? = null

    @Transient
    var isPlay = false

    @Transient
    var isPreparing:Boolean=false

    /**
     * Skipped by Gson but still written to the parcel, unlike isPlay and isPreparing.
     */
    @Transient
    var isLocalData=false
    /**
     * Passes the path to the primary constructor, then reads every other field in exactly the
     * order writeToParcel writes them; a change to one side must be mirrored in the other.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        recordingId = parcel.readString()
        timestamp = parcel.readLong()
        startTime=parcel.readLong()
        endTime=parcel.readLong()
        duration=parcel.readLong()
        name=parcel.readString()
        coverUrl=parcel.readString()
        lyricPath=parcel.readString()
        trimStartTime=parcel.readLong()
        description=parcel.readString()
        shareUrl=parcel.readString()
        isLocalData=Observable2.readBoolean(parcel)
        // These assignments stick because the initializers of autoSelectStartTime and
        // autoSelectEndTime run with the primary constructor, before this body.
        autoSelectStartTime= parcel.readLong()
        autoSelectEndTime= parcel.readLong()
    }

    /**
     * Copies the Gson fields only; isPlay, isPreparing, isLocalData and the auto-select range come
     * back at their defaults.
     */
    fun copy(): RingsAudioModel {
        val result=RingsAudioModel(path)
        result.recordingId=this.recordingId
        result.timestamp=this.timestamp
        result.startTime=this.startTime
        result.endTime=this.endTime
        result.duration=this.duration
        result.name=this.name
        result.coverUrl=this.coverUrl
        result.lyricPath=this.lyricPath
        result.trimStartTime=this.trimStartTime
        result.description=this.description
        result.shareUrl=this.shareUrl
        return result;
    }

    var autoSelectStartTime: Long=0;
    var autoSelectEndTime: Long=0;

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(recordingId)
        parcel.writeLong(timestamp)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(duration)
        parcel.writeString(name)
        parcel.writeString(coverUrl)
        parcel.writeString(lyricPath)
        parcel.writeLong(trimStartTime)
        parcel.writeString(description)
        parcel.writeString(shareUrl)
        Observable2.writeBoolean(parcel,isLocalData)
        parcel.writeLong(autoSelectStartTime)
        parcel.writeLong(autoSelectEndTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object  {
        @JvmField val CREATOR= RingsAudioModelCreator();
        class RingsAudioModelCreator : Parcelable.Creator<RingsAudioModel> {
            override fun createFromParcel(parcel: Parcel): RingsAudioModel {
                return RingsAudioModel(parcel)
            }

            override fun newArray(size: Int): Array<RingsAudioModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
