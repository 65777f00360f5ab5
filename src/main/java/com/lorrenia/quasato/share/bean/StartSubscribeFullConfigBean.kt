/*
 * Bundles three boolean flags and an optional rate limit, and moves them through a Parcel with
 * each boolean stored as the int 1 or 0. rateLimit has no default, so callers must pass it even
 * when it is null.
 */
package com.lorrenia.quasato.share.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
data class StartSubscribeFullConfigBean(
    @c_2(value = "is_show")
    val isShow: Boolean = false,
    @c_2(value = "rate_limit")
    val rateLimit: Int?,
    @c_2(value = "is_first_show")
    val isFirstShow: Boolean = false,
    /**
     * 是否为新会员营销活动
     */
    @c_2(value = "is_pro_promotion")
    val isProPromotion: Boolean = false,
) : Parcelable {
    /**
     * Reads in write order: isShow, a presence int for rateLimit, the value itself only when that
     * int is nonzero, then isFirstShow and isProPromotion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isShow) 1 else 0)
        // rateLimit is a val, so it smart-casts without a local copy; a rate limit of 5 writes 1
        // and then 5, while null writes a single 0.
        if (rateLimit != null) {
            parcel.writeInt(1)
            parcel.writeInt(rateLimit)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isFirstShow) 1 else 0)
        parcel.writeInt(if (isProPromotion) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartSubscribeFullConfigBean> {
        override fun createFromParcel(parcel: Parcel): StartSubscribeFullConfigBean {
            return StartSubscribeFullConfigBean(parcel)
        }

        override fun newArray(size: Int): Array<StartSubscribeFullConfigBean?> {
            return arrayOfNulls(size)
        }
    }


}
