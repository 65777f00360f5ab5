/*
 * Wraps an optional VirtualBgInfo and writes it to a Parcel behind a presence flag.
 */
package com.lorrenia.shoplib.data

import android.os.Parcel
import android.os.Parcelable
import he.c_2

/**
 * 额外商品信息
 *
 */
data class ProductExtraInfo(
    @c_2("virtual_bg")
    private var virtualBgInfo: VirtualBgInfo? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes 1 and then the background's fields, or only 0 when it is null. The reader checks that
     * int first and calls VirtualBgInfo.CREATOR only when it is nonzero, so a default instance is
     * written and read back as a single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        virtualBgInfo?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductExtraInfo> = object :
            Parcelable.Creator<ProductExtraInfo> {
            override fun createFromParcel(
                parcel: Parcel
            ) = ProductExtraInfo(
                if (parcel.readInt() == 0) null else VirtualBgInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ProductExtraInfo>(size)
        }
    }
}
