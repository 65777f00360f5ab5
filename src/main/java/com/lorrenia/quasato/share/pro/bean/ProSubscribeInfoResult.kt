/*
 * Holds the data for a PRO subscription page and converts it to and from an Android Parcel.
 * writeToParcel and Creator.createFromParcel must handle the fields in the same order. Each
 * nullable field is preceded by an int flag, where 0 means null and 1 means a value follows. Each
 * list is written as that flag, then a count, then each element in its own parcel form. Nested
 * beans are written by their own writeToParcel and read back through their own CREATOR.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
class ProSubscribeInfoResult(

    @c_2("title")
    val title: String? = null,

    @c_2("main_title")
    val mainTitle: String? = null,

    @c_2("sub_title")
    val subTitle: String? = null,

    @c_2("user_rights")
    val userRights: List<ProSubscribeRightsDescBean>? = null,

    @c_2("sku_infos")
    val skuInfoList: List<ProSubscribeSkuBean>? = null,

    @c_2("is_show_countdown")
    val isShowCountdown: Boolean? = null,

    @c_2("countdown")
    val countdown: Long? = null,

    @c_2("start_full_info")
    val startFullInfo: ProSubscribeStartFullInfo? = null,

    @c_2("is_show_gold_sku")
    val isShowGoldSku: Boolean = false,

    @c_2("gold_purchase_key")
    val goldEntryText: String? = null,

    @c_2("show_type")
    val showType: Int = SHOW_TYPE_OLD,

) : BaseResponse(), Parcelable {

    /**
     * Possible values of showType; it defaults to SHOW_TYPE_OLD (0) when not supplied.
     */
    companion object {
        const val SHOW_TYPE_OLD = 0
        const val SHOW_TYPE_NEW = 1

        @JvmField
        val CREATOR: Parcelable.Creator<ProSubscribeInfoResult> = Creator()

        /**
         * Wraps a single sku in a one-element list and leaves every other field at its default:
         * strings null, isShowGoldSku false and showType 0.
         */
        fun fromSingleSku(skuBean: ProSubscribeSkuBean) = ProSubscribeInfoResult(
            skuInfoList = listOf(skuBean)
        )
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(mainTitle)
        dest.writeString(subTitle)
        // Writes a presence flag, then the size, then each element. For example, two rights write
        // 1, 2 and then two element bodies. An empty list writes 1, 0 and reads back as an empty
        // list, not null.
        if (userRights == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(userRights.size)
            userRights.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (skuInfoList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(skuInfoList.size)
            skuInfoList.forEach {
                it.writeToParcel(dest, flags)
            }
        }
        if (isShowCountdown == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // With the flag, null, false and true are written as [0], [1, 0] and [1, 1].
            dest.writeInt(if (isShowCountdown) 1 else 0)
        }
        if (countdown == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(countdown)
        }
        if (startFullInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            startFullInfo.writeToParcel(dest, flags)
        }
        // Non-nullable fields are written without a presence flag, so the reader takes them
        // directly.
        dest.writeInt(if (isShowGoldSku) 1 else 0)
        dest.writeString(goldEntryText)
        dest.writeInt(showType)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProSubscribeInfoResult> {
        /**
         * Arguments are read positionally in the exact order writeToParcel wrote them. Changing
         * one side without the other shifts every later read onto the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): ProSubscribeInfoResult {
            return ProSubscribeInfoResult(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.let {
                    // The count written by the writer sizes the list up front and bounds the
                    // element loop.
                    val size = it.readInt()
                    ArrayList<ProSubscribeRightsDescBean>(size).apply {
                        for (index in 0 until size) {
                            add(ProSubscribeRightsDescBean.CREATOR.createFromParcel(it))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.let {
                    val size = it.readInt()
                    ArrayList<ProSubscribeSkuBean>(size).apply {
                        for (index in 0 until size) {
                            add(ProSubscribeSkuBean.CREATOR.createFromParcel(it))
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.let { it.readInt() != 0 },
                if (parcel.readInt() == 0) null else parcel.let { it.readLong() },
                if (parcel.readInt() == 0) null else parcel.let { ProSubscribeStartFullInfo.CREATOR.createFromParcel(it) },
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<ProSubscribeInfoResult?> {
            return arrayOfNulls(size)
        }
    }
}
