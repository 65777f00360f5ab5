/*
 * Carries the inputs and results of one voice-correction run: a level and record directory fixed
 * at construction, plus a mutable success flag, source and output MIDI note lists, an output wav
 * path, failed sentence indexes, start and end times and a repaired-sentence count. The output
 * path is derived from the directory and level when the object is built. It can be shallow-cloned
 * and parcelled, and the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package com.lorrenia.recorderinterfacelib.bean

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.audio.SMMidiNote

import java.io.File

class CorrectVoiceModel(val level: Int, val recordDir: String?) : Parcelable, Cloneable {

    var isSuccess = false
    var srcMidiList: ArrayList<SMMidiNote>? = null
    var outMidiList: ArrayList<SMMidiNote>? = null
    /**
     * Evaluated during construction; for example level 2 with recordDir "/rec" gives
     * "/rec/audio_correct_voice_as_2.wav", while a null recordDir resolves the bare file name
     * against the working directory.
     */
    var correctAudioOutputPath: String = generateCorrectAudioOutputPath()

    //修复失败的句子
    var unRepairSentenceIndexList: List<Int>? = null

    var startCorrectTime = 0L
    var endCorrectTime = 0L

    var repairSentenceCount = 0

    private fun generateCorrectAudioOutputPath(): String {
        return File(recordDir, "audio_correct_voice_as_$level.wav").absolutePath
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Object.clone copies fields only, so the clone shares the same MIDI and index list
        // instances with the original.
        val o = super.clone()
        return o
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.level)
        parcel.writeString(this.recordDir)
        parcel.writeByte((if (this.isSuccess) 1 else 0).toByte())
        parcel.writeList(this.srcMidiList)
        parcel.writeList(this.outMidiList)
        parcel.writeString(this.correctAudioOutputPath)
        parcel.writeList(this.unRepairSentenceIndexList)
        parcel.writeLong(this.startCorrectTime)
        parcel.writeLong(this.endCorrectTime)
        parcel.writeInt(this.repairSentenceCount)
    }

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()) {
        this.isSuccess = parcel.readByte().toInt() != 0
        this.srcMidiList = parcel.readArrayList(SMMidiNote::class.java.classLoader) as? ArrayList<SMMidiNote>
        this.outMidiList = parcel.readArrayList(SMMidiNote::class.java.classLoader) as? ArrayList<SMMidiNote>
        // Falls back to the derived path when the parcel held a null string here.
        this.correctAudioOutputPath = parcel.readString() ?: generateCorrectAudioOutputPath()
        this.unRepairSentenceIndexList = parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>?
        this.startCorrectTime = parcel.readLong()
        this.endCorrectTime = parcel.readLong()
        this.repairSentenceCount = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<CorrectVoiceModel> {
        override fun createFromParcel(parcel: Parcel): CorrectVoiceModel {
            return CorrectVoiceModel(parcel)
        }

        override fun newArray(size: Int): Array<CorrectVoiceModel?> {
            return arrayOfNulls(size)
        }
    }
}
