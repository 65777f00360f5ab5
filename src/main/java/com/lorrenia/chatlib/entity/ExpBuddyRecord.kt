/*
 * Describes one recording entry that Gson deserializes with every field nullable, and carries it
 * across Android components as a Parcelable. Each nullable Long and Boolean is written as a
 * leading int marker, 0 for null or 1 followed by the value. CREATOR reads those markers back in
 * exactly the same order.
 */
package com.lorrenia.chatlib.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExpBuddyRecord(
        @SerializedName("recording_id")
        val recordingId: String?,
        @SerializedName("media_type")
        val mediaType: String?,
        @SerializedName("cover_image")
        val coverImage: String?,
        @SerializedName("title")
        val title: String?,
        @SerializedName("grade")
        val grade: String?,
        @SerializedName("views")
        val views: Long?,
        @SerializedName("joins")
        val joins: Long?,
        @SerializedName("is_video")
        val isVideo: Boolean?,
        @SerializedName("is_chorus")
        val isChorus: Boolean?
) : Parcelable {

    /**
     * Only recordingId and mediaType must be non-empty; every other field may be null and the
     * record still counts as valid.
     */
    fun isValid() = !recordingId.isNullOrEmpty() && !mediaType.isNullOrEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(recordingId)
        dest.writeString(mediaType)
        dest.writeString(coverImage)
        dest.writeString(title)
        dest.writeString(grade)
        // The presence marker comes before the value, so views = 42 writes 1 then 42, while views
        // = null writes only 0.
        if (views == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(views)
        }
        if (joins == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeLong(joins)
        }
        // After the marker a Boolean is stored as an int, true as 1 and false as 0, so isVideo =
        // false writes 1 then 0.
        if (isVideo == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isVideo) 1 else 0)
        }
        if (isChorus == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (isChorus) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExpBuddyRecord> = object : Parcelable.Creator<ExpBuddyRecord> {

            override fun createFromParcel(source: Parcel) = ExpBuddyRecord(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readLong(),
                    if (source.readInt() == 0) null else source.readLong(),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    if (source.readInt() == 0) null else source.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<ExpBuddyRecord>(size)
        }
    }
}
