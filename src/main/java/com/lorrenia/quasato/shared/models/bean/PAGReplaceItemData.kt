/*
 * Describes one replaceable item, chosen by replaceType: an image path with its size, or a lyric
 * file reached through pagLyricInfo. getFilePath returns the path for the current type. Parcelling
 * carries the four constructor values first, then the nested lyric and song objects in that order.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable

class PAGReplaceItemData(
    var replaceType: Int = 1,
    var imagePath: String,
    var imageWidth: Int = 0,
    var imageHeight: Int = 0
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PAGReplaceItemData> {
        override fun createFromParcel(parcel: Parcel): PAGReplaceItemData {
            return PAGReplaceItemData(parcel)
        }

        override fun newArray(size: Int): Array<PAGReplaceItemData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Declared outside the primary constructor, so the Parcel constructor fills them only after
     * the delegated this(...) call.
     */
    var pagLyricInfo: PAGLyricInfo? = null
    var pagSongInfo: PAGSongInfo? = null

    /**
     * A null string read from the Parcel becomes "" to fit the non-null imagePath.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt()
    ) {
        // The as? cast yields null when null was written or when another type comes back.
        pagLyricInfo = parcel.readParcelable<Parcelable>(PAGLyricInfo::class.java.classLoader) as? PAGLyricInfo
        pagSongInfo = parcel.readParcelable<Parcelable>(PAGSongInfo::class.java.classLoader) as? PAGSongInfo
    }

    // 1：图片路径；3：歌词文件路径
    fun getFilePath(): String {
        // For example, type 1 gives imagePath, type 3 without pagLyricInfo gives "", and type 2
        // gives "".
        return when (replaceType) {
            1 -> imagePath
            3 -> pagLyricInfo?.lyricPath ?: ""
            else -> ""
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Order must match the Parcel constructor: the four ints and the string first, then lyric
        // info, then song info.
        parcel.writeInt(replaceType)
        parcel.writeString(imagePath ?: "")
        parcel.writeInt(imageWidth)
        parcel.writeInt(imageHeight)
        parcel.writeParcelable(pagLyricInfo, flags)
        parcel.writeParcelable(pagSongInfo, flags)
    }
}
