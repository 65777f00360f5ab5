/*
 * Holds a background-music selection for the composer as a Parcelable attachment: track identity
 * and links, an optional clip range, artist and cover, a local file path, and playback offset,
 * volume and speed. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so adding or moving a field means changing both methods together; CREATOR rebuilds
 * instances through that constructor.
 */
package com.lorrenia.quasato.quarorix.composer.bgm

import android.os.Parcel
import android.os.Parcelable

import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class BgmAttachment() : ComposerAttachment() {

    var musicId: Long? = null

    var musicName: String? = null

    var musicUrl: String? = null

    var clipStart: Long? = null

    var clipEnd: Long? = null

    var artistName: String? = null

    var coverUrl: String? = null

    var localPath: String? = null

    var playOffset: Long = 0

    var volume: Int = 50

    var speed: Float = 2f

    constructor(parcel: Parcel) : this() {
        // Nullable Longs go through readValue/writeValue, which store null as a distinct tag;
        // readLong would return 0 and lose the difference between unset and zero.
        musicId = parcel.readValue(Long::class.java.classLoader) as? Long
        musicName = parcel.readString()
        musicUrl = parcel.readString()
        clipStart = parcel.readValue(Long::class.java.classLoader) as? Long
        clipEnd = parcel.readValue(Long::class.java.classLoader) as? Long
        artistName = parcel.readString()
        coverUrl = parcel.readString()
        localPath = parcel.readString()
        // The non-null primitives are written raw and must stay last, in the same order as in
        // writeToParcel.
        playOffset = parcel.readLong()
        volume = parcel.readInt()
        speed = parcel.readFloat()
    }

    override fun getType(): Int = 11

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(musicId)
        parcel.writeString(musicName)
        parcel.writeString(musicUrl)
        parcel.writeValue(clipStart)
        parcel.writeValue(clipEnd)
        parcel.writeString(artistName)
        parcel.writeString(coverUrl)
        parcel.writeString(localPath)
        parcel.writeLong(playOffset)
        parcel.writeInt(volume)
        parcel.writeFloat(speed)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<BgmAttachment> {
        override fun createFromParcel(parcel: Parcel): BgmAttachment = BgmAttachment(parcel)

        override fun newArray(size: Int): Array<BgmAttachment?> = arrayOfNulls(size)
    }
}
