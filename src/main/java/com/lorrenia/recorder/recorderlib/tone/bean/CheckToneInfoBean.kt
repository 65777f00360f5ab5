/*
 * Carries one song's tone-check data between screens as a Parcelable, with a c_2 name on each
 * constructor property. writeToParcel and CREATOR must write and read the fields in the same
 * order. The guide tone list is stored as a presence flag, then its size, then each item. The bean
 * can also find the song's MIDI file under the download directory and parse it into notes.
 * userSetVoiceNow is separate mutable state that is never parceled.
 */
package com.lorrenia.recorder.recorderlib.tone.bean

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.quasato.app.model.GuideVocalTone
import com.quasato.app.model.LyricPartTone
import com.quasato.app.model.MidiInfo
import com.quasato.app.model.SongToneRange
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.general.recorder.performance.SMSongNote
import com.lorrenia.quasato.utils.LoginUtils

import he.c_2

import java.io.File

import midi.MidiParser

@Keep
data class CheckToneInfoBean(
        @c_2("title") val title: String?,
        @c_2("artist") val artist: String?,
        @c_2("user_set_voice") val userSetVoice: Int,
        @c_2("song_tone_range") val songToneRange: SongToneRange?,
        @c_2("song_tones") val tryVocalToneList: List<GuideVocalTone>?,
        @c_2("tone_lyric") val lyricPartTone: LyricPartTone?,
        @c_2("midi_info") val midiInfo: MidiInfo?,
        @c_2("song_id") val songId: String
) : Parcelable {

    companion object {
        /**
         * Sentinel used as the starting value of userSetVoiceNow.
         */
        const val USER_VOICE_NO_SET = 9999

        @JvmField
        val CREATOR: Parcelable.Creator<CheckToneInfoBean> = object : Parcelable.Creator<CheckToneInfoBean> {
            // Reads fields in exactly the order writeToParcel writes them. A 0 flag gives a null
            // list. A missing songId makes the !! throw.
            override fun createFromParcel(parcel: Parcel) = CheckToneInfoBean(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readParcelable<SongToneRange>(CheckToneInfoBean::class.java.classLoader),
                    parcel.readInt().takeIf { it != 0 }?.let {
                        // For example, a two-tone list is written as 1, 2, tone, tone. Reading
                        // consumes the 1 as the flag, then reads size 2, then builds a two-element
                        // list.
                        val size = parcel.readInt()
                        MutableList(size) {
                            parcel.readParcelable<GuideVocalTone>(CheckToneInfoBean::class.java.classLoader)
                        } as List<GuideVocalTone>
                    },
                    parcel.readParcelable<LyricPartTone>(CheckToneInfoBean::class.java.classLoader),
                    parcel.readParcelable<MidiInfo>(CheckToneInfoBean::class.java.classLoader),
                    parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<CheckToneInfoBean?>(size)

        }
    }

    /**
     * Because it is declared outside the constructor, it is left out of equals, hashCode, copy and
     * the parcel. After unparceling it is reset to USER_VOICE_NO_SET.
     */
    @Transient
    var userSetVoiceNow: Int = USER_VOICE_NO_SET

    /**
     * Creates the directory from LoginUtils.getDownloadDir if it is absent, and returns it either
     * way.
     */
    private fun getDownloadFileDir(context: Context): File {
        val basePath = File(LoginUtils.getDownloadDir(context))
        if (!basePath.exists()) {
            FileUtils.createDirs(basePath)
        }
        return basePath
    }

    /**
     * Gives null when midiInfo or its url is null or empty. Otherwise the name is derived from the
     * url and the version.
     */
    private fun getMidiFileName(): String? = if (midiInfo?.url.isNullOrEmpty()) null else LoginUtils.getFileNameFromUrl(midiInfo?.url, midiInfo?.version)

    private fun getMidiPath(context: Context): String? {
        // The download directory is created here even if no MIDI file name exists and null is
        // returned.
        val basePath = getDownloadFileDir(context = context)
        val midiFileName = getMidiFileName()
        return if (midiFileName.isNullOrEmpty()) {
            null
        } else {
            File(basePath, midiFileName).absolutePath
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gives null when there is no MIDI path or when MidiParser.fromPath returns null.
     */
    fun getMidiNotesList(context: Context): List<SMSongNote>? = getMidiPath(context)?.let { path -> MidiParser.fromPath(path)?.getNotes() }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeInt(userSetVoice)
        parcel.writeParcelable(songToneRange, flags)
        val currentTryVocalToneList: List<GuideVocalTone>? = tryVocalToneList
        // A null list writes only 0. An empty list writes 1 then 0, so it reads back as an empty
        // list rather than null.
        if (currentTryVocalToneList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(currentTryVocalToneList.size)
            currentTryVocalToneList.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        parcel.writeParcelable(lyricPartTone, flags)
        parcel.writeParcelable(midiInfo, flags)
        parcel.writeString(songId)
    }
}
