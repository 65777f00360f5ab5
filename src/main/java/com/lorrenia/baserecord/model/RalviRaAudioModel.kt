/*
 * Holds the settings of one audio clip (source path, time bounds, volume and gain, loudness, pitch
 * shift, artist details and an optional effect) and carries it between Android components through
 * a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR builds instances through that constructor. reset() puts most fields back to their
 * initial defaults so one instance can be reused.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
class RalviRaAudioModel constructor(
    var path: String? = null
) : Parcelable {

    @c_2("first_frame_image")
    var firstFrameImage: String? = null

    var peakLoudness = 0.0

    @c_2("temp_first_frame_image")
    var tempFirstFrameImage: String? = null

    @c_2("id")
    var id: String? = null

    @c_2("startTime")
    var startTime: Long = 0

    @c_2("endTime")
    var endTime: Long = 0

    @c_2("preludeTime")
    var preludeTime: Long = 0

    @c_2("duration")
    var duration: Long = 0

    @c_2("volume")
    var volume = DEFAULT_VOLUME

    @c_2("volumeGain")
    var volumeGain = DEFAULT_VOLUME_GAIN

    @c_2("name")
    var name: String? = null

    @c_2("coverUrl")
    var coverUrl: String? = null

    @c_2("isNeedDecrypt")
    var isNeedDecrypt: Boolean = false

    @c_2("isVideo")
    var isVideo: Boolean = false

    @c_2("effect")
    var effect: AudioEffectModel? = null

    @c_2("artistId")
    var artistId: String? = null

    @c_2("artistName")
    var artistName: String? = null

    @c_2("artistAvatar")
    var artistAvatar: String? = null

    // default loudness, stored as the float value widened to double
    var loudness = -14.57f.toDouble()

    @c_2("pitch")
    var pitch: Int = 0

    @c_2("tone_shift")
    var toneShift: Int = 0

    /**
     * Derived from the clip bounds, not from the stored duration field: for example, startTime
     * 2000 and endTime 9500 give 7500. The result is negative whenever endTime is still below
     * startTime.
     */
    fun getDurationTime(): Long {
        return endTime - startTime
    }

    /**
     * Restores the same defaults the field initializers use, including DEFAULT_VOLUME 50,
     * DEFAULT_VOLUME_GAIN 1.0f and the widened -14.57 loudness. firstFrameImage,
     * tempFirstFrameImage and peakLoudness keep their current values.
     */
    fun reset() {
        path = null
        id = null
        startTime = 0
        endTime = 0
        preludeTime = 0
        duration = 0
        volume = DEFAULT_VOLUME
        volumeGain = DEFAULT_VOLUME_GAIN
        loudness = -14.57f.toDouble()
        name = null
        coverUrl = null
        isNeedDecrypt = false
        isVideo = false
        effect = null
        artistId = null
        artistName = null
        artistAvatar = null
        pitch = 0
        toneShift = 0
    }

    /**
     * Delegating to this() lets the initializers run first; each field is then overwritten in
     * write order. Any change to the order in writeToParcel must be mirrored here, or every later
     * field is read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        path = parcel.readString()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        preludeTime = parcel.readLong()
        duration = parcel.readLong()
        volume = parcel.readInt()
        volumeGain = parcel.readFloat()
        name = parcel.readString()
        coverUrl = parcel.readString()
        // Booleans travel as a single byte: 1 or 0 is written, and any nonzero byte reads back as
        // true.
        isNeedDecrypt = parcel.readByte() != 0.toByte()
        isVideo = parcel.readByte() != 0.toByte()
        // Uses AudioEffectModel's class loader to rebuild the nested effect. A null effect written
        // by writeParcelable reads back as null.
        effect = parcel.readParcelable(AudioEffectModel::class.java.classLoader)
        artistId = parcel.readString()
        artistName = parcel.readString()
        artistAvatar = parcel.readString()
        loudness = parcel.readDouble()
        pitch = parcel.readInt()
        toneShift = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(path)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(preludeTime)
        parcel.writeLong(duration)
        parcel.writeInt(volume)
        parcel.writeFloat(volumeGain)
        parcel.writeString(name)
        parcel.writeString(coverUrl)
        parcel.writeByte(if (isNeedDecrypt) 1 else 0)
        parcel.writeByte(if (isVideo) 1 else 0)
        parcel.writeParcelable(effect, flags)
        parcel.writeString(artistId)
        parcel.writeString(artistName)
        parcel.writeString(artistAvatar)
        parcel.writeDouble(loudness)
        parcel.writeInt(pitch)
        parcel.writeInt(toneShift)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the Parcelable factory. It also holds
     * the volume defaults shared by the initializers and reset().
     */
    companion object CREATOR : Parcelable.Creator<RalviRaAudioModel> {
        const val DEFAULT_VOLUME_GAIN = 1.0f
        const val DEFAULT_VOLUME = 50

        override fun createFromParcel(parcel: Parcel): RalviRaAudioModel {
            return RalviRaAudioModel(parcel)
        }

        override fun newArray(size: Int): Array<RalviRaAudioModel?> {
            return arrayOfNulls(size)
        }
    }
}
