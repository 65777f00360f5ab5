/*
 * Holds eleven optional file names, a MIDI name and an optional list of photo file names. Each one
 * is null by default, and all of them are written to a Parcel one by one in declaration order. The
 * companion object also holds fixed file names as constants. The parcel code never uses them, so a
 * field stays null unless a caller sets it.
 */
package com.lorrenia.quasato.shared.publish.bean

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * This is not a data class, so equals and hashCode compare by identity. The first seven names are
 * read-only, while the cover, chorus group, photo and MIDI names are var and can be filled in
 * after construction.
 */
class ZipFileNamesBean(
    @c_2("voiceFileName")
    val voiceFileName: String? = null,

    @c_2("aiVoiceFileName")
    val aiVoiceFileName: String? = null,

    @c_2("aiVoiceDownloadFileName")
    val aiVoiceDownloadFileName: String? = null,

    @c_2("aiVoiceMergeFileName")
    val aiVoiceMergeFileName: String? = null,

    @c_2("lyricFileName")
    val lyricFileName: String? = null,

    @c_2("bgmFileName")
    val bgmFileName: String? = null,

    @c_2("videoFileName")
    val videoFileName: String? = null,

    @c_2("coverFileName")
    var coverFileName: String? = null,

    @c_2("chorusGroupConfigDownloadFileName")
    var chorusGroupConfigDownloadFileName: String? = null,

    @c_2("chorusGroupVideoFileName")
    var chorusGroupVideoFileName: String? = null,

    @c_2("chorusGroupJoinVideoFileName")
    var chorusGroupJoinVideoFileName: String? = null,
    @c_2("photoFileNames")
    var photoFileNames: List<String>? = null,

    @c_2("midiFileName")
    var midiFileName: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The thirteen writes must match the thirteen reads in createFromParcel one to one. Adding or
     * moving a field on only one side shifts every value that comes after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(voiceFileName)
        dest.writeString(aiVoiceFileName)
        dest.writeString(aiVoiceDownloadFileName)
        dest.writeString(aiVoiceMergeFileName)
        dest.writeString(lyricFileName)
        dest.writeString(bgmFileName)
        dest.writeString(videoFileName)
        dest.writeString(coverFileName)
        dest.writeString(chorusGroupConfigDownloadFileName)
        dest.writeString(chorusGroupVideoFileName)
        dest.writeString(chorusGroupJoinVideoFileName)
        // writeStringList keeps a null list distinct from an empty one, and createStringArrayList
        // gives back null or a new ArrayList to match.
        dest.writeStringList(photoFileNames)
        dest.writeString(midiFileName)
    }

    class Creator : Parcelable.Creator<ZipFileNamesBean> {
        override fun createFromParcel(parcel: Parcel) = ZipFileNamesBean(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ZipFileNamesBean>(size)
    }

    companion object {
        /**
         * These fixed names share their names with the fields. The lyric and chorus group names
         * have no file extension.
         */
        const val VOICE_FILE_NAME = "voice.m4a"
        const val AI_VOICE_FILE_NAME = "aiVoice.mp4"
        const val AI_VOICE_DOWNLOAD_FILE_NAME = "aiVoiceDownload.mp4"
        const val AI_VOICE_MERGE_FILE_NAME = "aiVoiceMerge.mp4"
        const val LYRIC_FILE_NAME = "lyric"
        const val BGM_FILE_NAME = "bgm.drm"
        const val VIDEO_FILE_NAME = "video.mp4"
        const val COVER_FILE_NAME = "cover.jpg"
        const val COVER_MIDI_NAME = "midi.mid"
        const val CHORUS_GROUP_VIDEO_FILE_NAME = "chorus_group_video"
        const val CHORUS_GROUP_JOIN_VIDEO_FILE_NAME = "chorus_group_join_video"
        const val CHORUS_GROUP_CONFIG_DOWNLOAD_FILE_NAME = "chorus_group_config_download"
        const val PHOTO_FILE_NAME = "record_image_picker_"

        /**
         * JvmField exposes CREATOR as a static field on the class, which is where Android's
         * Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ZipFileNamesBean> = Creator()
    }
}
