/*
 * Holds one edited picture's origin and output paths, its sticker list, filter id, face theme id
 * and props id, and passes them between components as a Parcelable. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them: two strings, the typed sticker list, two
 * ints, then a long. Changing the order in one method without the other misreads every later
 * field.
 */
package com.quasato.lorrenia.capturefacade.bean

import serialization.ConfigKey
import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.shared.sticker.model.StickerModel

class EditPictureItemInfo(
    @field:ConfigKey("origin_path")
    var originPath: String?,
    @field:ConfigKey("output_path")
    var outputPath: String?
): Parcelable {
    //贴纸信息
    var stickerList: List<StickerModel> = ArrayList()
    var filterId: Int = 0
    var faceThemeId: Int = 0
    //道具ID
    var propsId: Long = 0

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        // A null list read from the parcel becomes an empty list, so stickerList is never null
        // after unparceling.
        stickerList = parcel.createTypedArrayList(StickerModel.CREATOR) ?: emptyList()
        filterId = parcel.readInt()
        faceThemeId = parcel.readInt()
        propsId = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(originPath)
        parcel.writeString(outputPath)
        parcel.writeTypedList(stickerList)
        parcel.writeInt(filterId)
        parcel.writeInt(faceThemeId)
        parcel.writeLong(propsId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditPictureItemInfo> {
        override fun createFromParcel(parcel: Parcel): EditPictureItemInfo {
            return EditPictureItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<EditPictureItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
