/*
 * Carries one replaceable item along with its image id, image size and cover flag, and passes it
 * between Android components through a Parcel. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: two longs, then the nested item, then the boolean through
 * ParcelBooleanUtils. Both sides must therefore change together.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcel
import android.os.Parcelable
import com.lorrenia.quasato.core.toolkit.ext.ParcelBooleanUtils

class PAGReplaceItemDataHaveId(
    /**
     * 曝光时相册中的imageId 对于相册图片
     */
    var imageId: Long = 0L,

    /**
     * 图片的大小
     */
    var imageSize: Long = 0L,

    var data: PAGReplaceItemData? = null,

    /**
     * 该item是否使用封面图
     */
    var useCover: Boolean = false

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(), parcel.readLong(),
        parcel.readParcelable<Parcelable>(PAGReplaceItemData::class.java.classLoader) as? PAGReplaceItemData,
        ParcelBooleanUtils.readBoolean(parcel)
    )

    companion object CREATOR : Parcelable.Creator<PAGReplaceItemDataHaveId> {
        override fun createFromParcel(parcel: Parcel): PAGReplaceItemDataHaveId {
            return PAGReplaceItemDataHaveId(parcel)
        }

        override fun newArray(size: Int): Array<PAGReplaceItemDataHaveId?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(imageId)
        parcel.writeLong(imageSize)
        parcel.writeParcelable(data, flags)
        ParcelBooleanUtils.writeBoolean(parcel, useCover)
    }
}
