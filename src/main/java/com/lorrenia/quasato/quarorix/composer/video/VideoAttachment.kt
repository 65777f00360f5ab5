/*
 * Holds the videos chosen for a post as an ordered list of Item entries and moves that list
 * through a Parcel. Each Item has six core fields set in its constructor, plus editing settings
 * such as trims, fades, filter names, tags, beat points and a capture group that are set
 * afterwards. The list travels as a typed list rebuilt with Item.CREATOR, so Item's write order
 * and its Parcel constructor's read order must stay in step.
 */
package com.lorrenia.quasato.quarorix.composer.video

import android.os.Parcel
import android.os.Parcelable
import com.quasato.lorrenia.capturefacade.bean.CaptureGroupModel
import com.lorrenia.quasato.quarorix.composer.base.ComposerAttachment

class VideoAttachment : ComposerAttachment {

    /**
     * One selected clip: width and height default to -1 and duration to 0 until set, and equals,
     * hashCode and toString look only at the six constructor fields.
     */
    class Item(
        @JvmField var videoPath: String? = null,
        @JvmField var videoDurationInMillis: Long = 0,
        @JvmField var videoWidth: Int = -1,
        @JvmField var videoHeight: Int = -1,
        @JvmField var videoSource: String? = null,
        @JvmField var coverPath: String? = null
    ) : Parcelable {
        var startTime: Long? = null
        var filterName: String? = null
        var effectName: String? = null
        var stickerName: String? = null
        var audioStart: Long? = null
        var audioEnd: Long? = null
        var trimStart: Long? = null
        var trimEnd: Long? = null
        var fadeIn: Long? = null
        var fadeOut: Long? = null
        var enabled: Boolean = true
        var tags: List<String>? = null
        var beatPoints: List<Int>? = null

        var captureGroup: CaptureGroupModel? = null

        var textOverlay: String? = null
        var textStyle: String? = null

        /**
         * Reads the six constructor fields first and the rest after, mirroring writeToParcel line
         * for line; a field added to one side must go at the same position in the other.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()
        ) {
            this.startTime = parcel.readValue(Long::class.java.classLoader) as? Long
            this.filterName = parcel.readString()
            this.effectName = parcel.readString()
            this.stickerName = parcel.readString()
            this.audioStart = parcel.readValue(Int::class.java.classLoader) as? Long
            this.audioEnd = parcel.readValue(Long::class.java.classLoader) as? Long
            this.trimStart = parcel.readValue(Int::class.java.classLoader) as? Long
            this.trimEnd = parcel.readValue(Int::class.java.classLoader) as? Long
            this.fadeIn = parcel.readValue(Int::class.java.classLoader) as? Long
            this.fadeOut = parcel.readValue(Int::class.java.classLoader) as? Long
            // enabled travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
            // back as true.
            this.enabled = parcel.readByte() != 0.toByte()
            this.tags = parcel.createStringArrayList()
            this.beatPoints = parcel.readArrayList(Int::class.java.classLoader) as MutableList<Int>?
            this.captureGroup = parcel.readValue(CaptureGroupModel::class.java.classLoader) as CaptureGroupModel?
            this.textOverlay = parcel.readString()
            this.textStyle = parcel.readString()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(videoPath)
            parcel.writeLong(videoDurationInMillis)
            parcel.writeInt(videoWidth)
            parcel.writeInt(videoHeight)
            parcel.writeString(videoSource)
            parcel.writeString(coverPath)

            // The nullable Long fields go through writeValue so that null stays distinct from 0,
            // unlike the plain writeLong used for the duration.
            parcel.writeValue(startTime)
            parcel.writeString(filterName)
            parcel.writeString(effectName)
            parcel.writeString(stickerName)
            parcel.writeValue(audioStart)
            parcel.writeValue(audioEnd)
            parcel.writeValue(trimStart)
            parcel.writeValue(trimEnd)
            parcel.writeValue(fadeIn)
            parcel.writeValue(fadeOut)
            parcel.writeByte((if (enabled) 1 else 0).toByte())
            // writeStringList writes -1 for a null list and createStringArrayList turns that back
            // into null; beatPoints goes through writeList, which writes each entry with
            // writeValue.
            parcel.writeStringList(tags)
            parcel.writeList(beatPoints)
            parcel.writeValue(captureGroup)
            parcel.writeString(textOverlay)
            parcel.writeString(textStyle)
        }

        /**
         * Two items with the same path, duration, size, source and cover are equal even if their
         * trims, filters or other settings differ, so lookups such as contains or remove match on
         * those six fields alone.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Item) return false

            if (videoPath != other.videoPath) return false
            if (videoDurationInMillis != other.videoDurationInMillis) return false
            if (videoWidth != other.videoWidth) return false
            if (videoHeight != other.videoHeight) return false
            if (videoSource != other.videoSource) return false
            if (coverPath != other.coverPath) return false

            return true
        }

        override fun hashCode(): Int {
            // Kotlin's hashCode on a null String gives 0, so a null path, source or cover adds 0;
            // it hashes the same fields equals compares, keeping the two consistent.
            var result = videoPath.hashCode()
            result = 31 * result + videoDurationInMillis.hashCode()
            result = 31 * result + videoWidth
            result = 31 * result + videoHeight
            result = 31 * result + (videoSource.hashCode())
            result = 31 * result + (coverPath.hashCode())
            return result
        }

        override fun toString(): String {
            return "Item(videoPath=$videoPath, videoDurationInMillis=$videoDurationInMillis, videoWidth=$videoWidth, videoHeight=$videoHeight, videoSource=$videoSource, coverPath=$coverPath)"
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

    }

    constructor() : super()

    /**
     * Created on first access and never reassigned; callers add or remove Items on this same list.
     */
    val items by lazy { mutableListOf<Item>() }

    override fun getAttachmentType(): Int = 4

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeTypedList writes the item count, then each Item's own writeToParcel output without
        // class names.
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<VideoAttachment> {
        override fun createFromParcel(parcel: Parcel): VideoAttachment {
            return VideoAttachment(parcel)
        }

        override fun newArray(size: Int): Array<VideoAttachment?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // readTypedList fills the freshly created, empty list with Items built by Item.CREATOR, in
        // the order they were written.
        parcel.readTypedList(items, Item.CREATOR)
    }

}
