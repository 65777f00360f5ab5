package com.quasato.lorrenia.capturefacade.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.general.bean.SongBean

/**
 * A capture's background music: the audio (or video) file at [path], its song's details, and the
 * part of it in use, [startTime] to [endTime] in ms within the file. [trimStartTime] is where the
 * file starts within the whole song, so that a lyric time is trimStartTime + a time in the file.
 */
class CaptureAudioModel(var path: String? = null) : Parcelable {
    var id: Long = 0
    var subId: Long = 0
    var name: String? = null
    var author: String? = null
    var coverUrl: String? = null
    var lyricPath: String? = null
    var duration: Long = 0
    var startTime: Long = 0
    var endTime: Long = 0
    var trimStartTime: Long = 0
    var lyricEndTime: Long = 0
    var idBusinessType: Int = 0
    @JvmField var videoFile: Boolean = false
    @JvmField var selected: Boolean = false
    /** The track's volume in the composed video, 0-100. */
    var volume: Int = 100
    /** Where the music is downloaded from (its song's instrumental). */
    var downloadPath: String? = null

    var isVideoFile: Boolean
        get() = videoFile
        set(value) { videoFile = value }

    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    /** The file and the part of it to play: path, start and end in ms. */
    val playTriple: Triple<String, Long, Long>?
        get() = path?.let { Triple(it, startTime, endTime) }

    /** Whether the music has no local file yet (it is downloaded from [downloadPath] first). */
    fun needDownloadBgm(): Boolean = path.isNullOrEmpty() || !java.io.File(path!!).exists()

    /** Back to no music: no file, song or part chosen. */
    fun reset() {
        path = null
        id = 0
        subId = 0
        name = null
        author = null
        coverUrl = null
        lyricPath = null
        duration = 0
        startTime = 0
        endTime = 0
        trimStartTime = 0
        lyricEndTime = 0
        idBusinessType = 0
        videoFile = false
        selected = false
        downloadPath = null
    }

    fun copy(): CaptureAudioModel {
        val parcel = Parcel.obtain()
        try {
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return CaptureAudioModel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    constructor(parcel: Parcel) : this(parcel.readString()) {
        id = parcel.readLong()
        subId = parcel.readLong()
        name = parcel.readString()
        author = parcel.readString()
        coverUrl = parcel.readString()
        lyricPath = parcel.readString()
        duration = parcel.readLong()
        startTime = parcel.readLong()
        endTime = parcel.readLong()
        trimStartTime = parcel.readLong()
        lyricEndTime = parcel.readLong()
        idBusinessType = parcel.readInt()
        videoFile = parcel.readInt() == 1
        selected = parcel.readInt() == 1
        downloadPath = parcel.readString()
        volume = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeLong(id)
        parcel.writeLong(subId)
        parcel.writeString(name)
        parcel.writeString(author)
        parcel.writeString(coverUrl)
        parcel.writeString(lyricPath)
        parcel.writeLong(duration)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeLong(trimStartTime)
        parcel.writeLong(lyricEndTime)
        parcel.writeInt(idBusinessType)
        parcel.writeInt(if (videoFile) 1 else 0)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(downloadPath)
        parcel.writeInt(volume)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CaptureAudioModel> {
            override fun createFromParcel(parcel: Parcel) = CaptureAudioModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<CaptureAudioModel>(size)
        }

        /** The BGM model of [song], downloaded to [path]. */
        @JvmStatic
        fun createAudioBgmModelBySong(song: SongBean, path: String): CaptureAudioModel =
            CaptureAudioModel(path).apply {
                song.id?.toLongOrNull()?.let { id = it }
                name = song.title
                author = song.artist
                coverUrl = song.cover_image
                duration = song.duration.toLong() * 1000
                endTime = duration
                downloadPath = song.instrumental
            }
    }
}
