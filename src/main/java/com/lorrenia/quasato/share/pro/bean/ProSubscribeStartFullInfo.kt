/*
 * Holds display settings for a full-screen subscription prompt: jump link, background image URLs,
 * button and renewal text, a style key, and two single-plan description lines. Every field has a
 * private setter, so only code inside the class can assign it. Parcelling writes only a marker int
 * and recreates a default instance, so no field value survives it.
 */
package com.lorrenia.quasato.share.pro.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import he.c_2

@Keep
class ProSubscribeStartFullInfo() :
    Parcelable {
    /**
     * The style keys defined next to skuStyle.
     */
    companion object {
        const val SUBSCRIBE_FULL_STYLE_SINGLE = "single"
        const val SUBSCRIBE_FULL_STYLE_MULTIPLE = "multiple"

        @JvmField
        val CREATOR: Parcelable.Creator<ProSubscribeStartFullInfo> = Creator()
    }

    /** 跳转链接 */
    @c_2("jump_link")
    var link: String? = null
        private set

    /** 用户权益描述 */
    @c_2("user_right_desc")
    var userRightDesc: String? = null
        private set

    /** 弹窗背景动图 */
    @c_2("bg_image_dynamics_pag_url")
    var bgImageDynamicsPagUrl: String? = null
        private set

    /** 弹窗背景图 */
    @c_2("bg_image_static_url")
    var bgImageStaticUrl: String? = null
        private set

    /** 弹窗style */
    @c_2("sku_style")
    var skuStyle: String? = null
        private set

    /** 订阅 Button 文案 */
    @c_2("button_content")
    var buttonContent: String? = null
        private set

    /** 订阅续费描述 */
    @c_2("renew_desc")
    var renewDesc: String? = null
        private set

    /** 单个套餐弹窗文案 */
    @c_2("single_style_desc_first")
    var singleStyleDescFirst: String? = null
        private set

    /** 单个套餐弹窗文案-提示 */
    @c_2("single_style_desc_second")
    var singleStyleDescSecond: String? = null
        private set

    /**
     * Only the marker int is written, so none of these fields survive a Parcel round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ProSubscribeStartFullInfo> {
        override fun createFromParcel(parcel: Parcel): ProSubscribeStartFullInfo {
            // Consumes the marker int before returning a fresh default instance.
            parcel.readInt()
            return ProSubscribeStartFullInfo()
        }

        override fun newArray(size: Int): Array<ProSubscribeStartFullInfo?> {
            return arrayOfNulls(size)
        }
    }
}
