/*
 * Describes one re-record session: clip bounds, merge output path, re-recorded vocal, optional
 * background track, origin vocal, a score model and loudness values, all parcelable. The default
 * output paths are derived from filesDir through RalviRaInfo helpers during construction. The
 * Parcel constructor passes the first parcelled string to the primary constructor as filesDir, so
 * those defaults are computed and then overwritten by the parcelled values.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.lorrenia.quasato.shared.models.RalviRaScoreModel

import he.c_2

@Keep
class SongReRecordInfo(
        @c_2("filesDir")
        var filesDir: String?) : Parcelable {

    @c_2("is_re_record")
    var isReRecord = true

    @c_2("clip_start_time")
    var clipStartTime = 0

    @c_2("clip_end_time")
    var clipEndTime = 0

    /**
     * This initializer and the two audio-model initializers call RalviRaInfo with filesDir on
     * every construction, including Parcel reads where the results are immediately replaced.
     */
    @c_2("mergeOutputPath")
    var mergeOutputPath: String? = RalviRaInfo.createDirAndReRecordMergeVoiceOutputPath(filesDir)

    @c_2("reRecordAudioVocal")
    var audioVocalReRecord: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndReRecordVoiceOutputPath(filesDir))

    @c_2("reRecordAudioBGM")
    var audioBGMReRecord: RalviRaAudioModel? = null

    @c_2("reRecordScore")
    var scoreModel: RalviRaScoreModel = RalviRaScoreModel()

    @c_2("reRecordOriginAudioVocal")
    var audioOriginVocalReRecord: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndReRecordOriginVoiceOutputPath(filesDir))

    @c_2("peakLoudness")
    var peakLoudness: Double = 0.0

    // default loudness, stored as the float value widened to double
    @c_2("loudness")
    var loudness = -14.57f.toDouble()

    /**
     * filesDir is read first because writeToParcel writes it first. All later reads follow the
     * same sequence.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        isReRecord = parcel.readByte() != 0.toByte()
        clipStartTime = parcel.readInt()
        clipEndTime = parcel.readInt()
        mergeOutputPath = parcel.readString()
        audioVocalReRecord = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        // The background track starts null and stays null when a null was parcelled.
        audioBGMReRecord = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        // scoreModel is non-null, so a null parcelled value falls back to a fresh
        // RalviRaScoreModel.
        scoreModel = parcel.readParcelable(RalviRaScoreModel::class.java.classLoader) ?: RalviRaScoreModel()
        audioOriginVocalReRecord = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        peakLoudness = parcel.readDouble()
        // peakLoudness and loudness are both doubles, so swapping their order on either side would
        // exchange the values without any error.
        loudness = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filesDir)
        parcel.writeByte(if (isReRecord) 1 else 0)
        parcel.writeInt(clipStartTime)
        parcel.writeInt(clipEndTime)
        parcel.writeString(mergeOutputPath)
        parcel.writeParcelable(audioVocalReRecord, flags)
        parcel.writeParcelable(audioBGMReRecord, flags)
        parcel.writeParcelable(scoreModel, flags)
        parcel.writeParcelable(audioOriginVocalReRecord, flags)
        parcel.writeDouble(peakLoudness)
        parcel.writeDouble(loudness)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SongReRecordInfo> {
        override fun createFromParcel(parcel: Parcel): SongReRecordInfo {
            return SongReRecordInfo(parcel)
        }

        override fun newArray(size: Int): Array<SongReRecordInfo?> {
            return arrayOfNulls(size)
        }
    }
}
