/*
 * Parcelable gift record made by @Parcelize; giftId and isCustomerGift default to 0, while the
 * nullable name, download URL and local path have no defaults and must be passed.
 */
package com.lorrenia.live.model

import android.os.Parcelable

import json.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
class GiftIpcInfoModel(
        @SerializedName("gift_id")
        val giftId: Int = 0,
        @SerializedName("gift_name")
        val giftName: String?,
        @SerializedName("gift_download_url")
        val giftDownloadUrl: String?,
        @SerializedName("gift_local_path")
        val giftLocalPath: String?,
        @SerializedName("is_customer_gift")
        val isCustomerGift: Int = 0
) : Parcelable
