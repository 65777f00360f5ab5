/*
 * Holds the settings and measurements of one recording-and-mix session, so they can be stored as
 * JSON under the SerializedName keys and passed between Android components as a Parcelable. The
 * primary constructor takes filesDir and builds the output paths for the vocal, origin vocal, AI
 * voice, downloaded AI voice, merged AI voice and composed audio from it through RalviRaInfo
 * helpers. The Parcel constructor first runs the primary constructor with the unparceled filesDir,
 * then overwrites each parcelled field in exactly the order writeToParcel writes them. Any field
 * that is added or moved must therefore change in the same position in both methods.
 */
package com.lorrenia.baserecord.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.quasato.app.model.LoudnessParams
import com.lorrenia.quasato.audio.SMAudioEffectBean
import com.lorrenia.quasato.audio.SMKeyChange
import json.SerializedName

/**
 * Keep holds the class and its members through code shrinking, so the reflective JSON mapping and
 * the CREATOR lookup still find them.
 */
@Keep
class RalviRaMixAudioInfo(@field:SerializedName("filesDir") var filesDir: String?) : Parcelable {

    /**
     * The accompaniment and guide models start empty, while the models below get a path built from
     * filesDir at construction.
     */
    @SerializedName("audioBGM")
    var audioBGM: RalviRaAudioModel? = RalviRaAudioModel() //伴奏声音

    @SerializedName("audioGuide")
    var audioGuide: RalviRaAudioModel? = RalviRaAudioModel() //导唱声音

    /**
     * filesDir is handed to each RalviRaInfo helper as it stands, null included, and each helper's
     * result becomes the model's path.
     */
    @SerializedName("audioVocal")
    var audioVocal: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndAudioOutputPath(filesDir)) //录唱声音

    @SerializedName("originAudioVocal")
    var originAudioVocal: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndOriginVoiceOutputPath(filesDir)) //原始声音

    @SerializedName("aiVoice")
    var aiVoice: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndAiVoiceOutputPath(filesDir))

    @SerializedName("aiVoiceDownload")
    var aiVoiceDownload: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndDownloadAiVoiceOutputPath(filesDir))

    @SerializedName("aiVoiceMerge")
    var aiVoiceMerge: RalviRaAudioModel? = RalviRaAudioModel(RalviRaInfo.createDirAndDownloadAiVoiceMergeOutputPath(filesDir))

    /**
     * Not written to or read from the parcel, so an unparceled copy always holds null here.
     */
    @SerializedName("cur_effect")
    var curEffect: SMAudioEffectBean? = null

    @SerializedName("composeAudioFileOutputPath")
    var composeAudioFileOutputPath: String? = RalviRaInfo.createDirAndComposedAudioOutputPath(filesDir)

    @SerializedName("effect")
    var effect: AudioEffectModel? = null

    @SerializedName("adjustLatency")
    var adjustLatency: Int = 0

    @SerializedName("hardwareLatency")
    var hardwareLatency: Int = 0

    /**
     * Also left out of the parcel, so an unparceled copy reads false here whatever the sender
     * held.
     */
    @SerializedName("isStartRecordPlugHeadphone")
    var isStartRecordPlugHeadphone: Boolean = false //开始录制的时候是否有耳机

    @SerializedName("isPlugHeadphone")
    var isPlugHeadphone: Boolean = false

    @SerializedName("headset_type")
    var headsetType: Int = 0

    @SerializedName("headset_type_before_record")
    var headsetTypeBeforeRecord: Int = 0

    @SerializedName("isEarBackEnable")
    var isEarBackEnable: Boolean = false //是否开启耳返

    @SerializedName("isNoiseReductionEnable")
    var isNoiseReductionEnable: Boolean = false //录制的时候是否开启降噪

    @SerializedName("isDistortionToolEnable")
    var isDistortionToolEnable: Boolean = false //录制的时候是否开启变声效果

    @SerializedName("isHasVoiceFirstFewSentences")
    var isHasVoiceFirstFewSentences: Boolean = false

    @SerializedName("currentSelectMicrophone")
    var currentSelectMicrophone: MicrophoneItemModel? = null

    /**
     * 变调参数
     */
    @SerializedName("keyChanges")
    var keyChanges: List<SMKeyChange>? = null

    @SerializedName("notSingRate")
    var notSingRate: Float = 0f

    @SerializedName("userVoiceFirstTime")
    var userVoiceFirstTime: Int = 0

    @SerializedName("userVoiceLastTime")
    var userVoiceLastTime: Int = 0

    @SerializedName("audioAdaptationType")
    var audioAdaptationType: Int = 0

    @SerializedName("audioLoudnessParams")
    var audioLoudnessParams: LoudnessParams? = null//音量拉升方案

    @SerializedName("denoiseType")
    var denoiseType: Int = 0//降噪方案

    @SerializedName("audioStrategy")
    var audioStrategy: Int = 0//音效方案

    @SerializedName("inputStreamType")
    var inputStreamType: Int = 3 //人声通道类型

    @SerializedName("sampleRate")
    var sampleRate: Int = -1 //采样率

    @SerializedName("recorderChannelCount")
    var recorderChannelCount: Int = -1//录音通道数

    @SerializedName("mmapEnable")
    var mmapEnable: Boolean = false

    @SerializedName("bufferSize")
    var bufferSize: Int = 0

    @SerializedName("vocalStartTime")
    var vocalStartTime: Double = 0.0


    @SerializedName("vocalEndTime")
    var vocalEndTime: Double = 0.0


    @SerializedName("vocalRate")
    var vocalRate: Float = 0.0f

    @SerializedName("noiseRate")
    var noiseRate: Float = 0.0f

    //是否发生回声
    @SerializedName("echoDetectorStatus")
    var echoDetectorStatus = false


    /**
     * Delegating to the primary constructor first runs every property initializer with the read
     * filesDir, then the reads below replace the parcelled fields, so only curEffect and
     * isStartRecordPlugHeadphone keep their initializer values.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
        // Each readParcelable uses the model class's loader to rebuild the object, and gives null
        // where writeParcelable was given null.
        audioBGM = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        audioGuide = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        audioVocal = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        originAudioVocal = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        aiVoice = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        aiVoiceDownload = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        aiVoiceMerge = parcel.readParcelable(RalviRaAudioModel::class.java.classLoader)
        composeAudioFileOutputPath = parcel.readString()
        effect = parcel.readParcelable(AudioEffectModel::class.java.classLoader)
        adjustLatency = parcel.readInt()
        hardwareLatency = parcel.readInt()
        // A boolean travels as one byte, and any non-zero byte reads back as true; this read
        // follows hardwareLatency directly because isStartRecordPlugHeadphone has no slot.
        isPlugHeadphone = parcel.readByte() != 0.toByte()
        headsetType = parcel.readInt()
        headsetTypeBeforeRecord = parcel.readInt()
        isEarBackEnable = parcel.readByte() != 0.toByte()
        isNoiseReductionEnable = parcel.readByte() != 0.toByte()
        isDistortionToolEnable = parcel.readByte() != 0.toByte()
        isHasVoiceFirstFewSentences = parcel.readByte() != 0.toByte()
        currentSelectMicrophone = parcel.readParcelable(MicrophoneItemModel::class.java.classLoader)
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // keyChanges survives the round trip as null.
        keyChanges = parcel.createTypedArrayList(SMKeyChange.CREATOR)
        notSingRate = parcel.readFloat()
        userVoiceFirstTime = parcel.readInt()
        userVoiceLastTime = parcel.readInt()
        audioAdaptationType = parcel.readInt()
        audioLoudnessParams = parcel.readParcelable(LoudnessParams::class.java.classLoader)
        denoiseType = parcel.readInt()
        audioStrategy = parcel.readInt()
        inputStreamType = parcel.readInt()
        sampleRate = parcel.readInt()
        recorderChannelCount = parcel.readInt()
        // Same byte encoding as the other booleans, written as 1 or 0 in writeToParcel.
        mmapEnable = parcel.readByte().toInt() != 0
        bufferSize = parcel.readInt()
        vocalStartTime = parcel.readDouble()
        vocalEndTime = parcel.readDouble()
        vocalRate = parcel.readFloat()
        noiseRate = parcel.readFloat()
        echoDetectorStatus = parcel.readByte().toInt() != 0
    }

    /**
     * Writes the fields one after another with no tags, so the reader can only tell them apart by
     * position; a swapped pair of ints such as denoiseType and audioStrategy would unparcel into
     * each other's fields without an error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // filesDir has to come first, because the Parcel constructor reads it before any other
        // field to call the primary constructor.
        parcel.writeString(filesDir)
        parcel.writeParcelable(audioBGM, flags)
        parcel.writeParcelable(audioGuide, flags)
        parcel.writeParcelable(audioVocal, flags)
        parcel.writeParcelable(originAudioVocal, flags)
        parcel.writeParcelable(aiVoice, flags)
        parcel.writeParcelable(aiVoiceDownload, flags)
        parcel.writeParcelable(aiVoiceMerge, flags)
        parcel.writeString(composeAudioFileOutputPath)
        parcel.writeParcelable(effect, flags)
        parcel.writeInt(adjustLatency)
        parcel.writeInt(hardwareLatency)
        parcel.writeByte(if (isPlugHeadphone) 1 else 0)
        parcel.writeInt(headsetType)
        parcel.writeInt(headsetTypeBeforeRecord)
        parcel.writeByte(if (isEarBackEnable) 1 else 0)
        parcel.writeByte(if (isNoiseReductionEnable) 1 else 0)
        parcel.writeByte(if (isDistortionToolEnable) 1 else 0)
        parcel.writeByte(if (isHasVoiceFirstFewSentences) 1 else 0)
        parcel.writeParcelable(currentSelectMicrophone, flags)
        // writeTypedList writes a length of -1 for a null list, which createTypedArrayList turns
        // back into null.
        parcel.writeTypedList(keyChanges)
        parcel.writeFloat(notSingRate)
        parcel.writeInt(userVoiceFirstTime)
        parcel.writeInt(userVoiceLastTime)
        parcel.writeInt(audioAdaptationType)
        parcel.writeParcelable(audioLoudnessParams, flags)
        parcel.writeInt(denoiseType)
        parcel.writeInt(audioStrategy)
        parcel.writeInt(inputStreamType)
        parcel.writeInt(sampleRate)
        parcel.writeInt(recorderChannelCount)
        parcel.writeByte(if (mmapEnable) 1 else 0)
        parcel.writeInt(bufferSize)
        parcel.writeDouble(vocalStartTime)
        parcel.writeDouble(vocalEndTime)
        parcel.writeFloat(vocalRate)
        parcel.writeFloat(noiseRate)
        parcel.writeByte(if (echoDetectorStatus) 1 else 0)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
     * looks for when it rebuilds a RalviRaMixAudioInfo.
     */
    companion object CREATOR : Parcelable.Creator<RalviRaMixAudioInfo> {
        override fun createFromParcel(parcel: Parcel): RalviRaMixAudioInfo {
            return RalviRaMixAudioInfo(parcel)
        }

        /**
         * The array slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<RalviRaMixAudioInfo?> {
            return arrayOfNulls(size)
        }
    }


}
