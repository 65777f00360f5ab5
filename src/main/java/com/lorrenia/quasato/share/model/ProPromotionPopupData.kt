package com.lorrenia.quasato.share.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.share.pro.bean.ProSubscribeSkuBean
import kotlinx.parcelize.Parcelize

/**
 * The Pro promotion popup's data from the main popups' config: its texts ({num} in the subtitle
 * is the discount), its button and the offer it sells. Keys guessed: no file names them.
 */
@Parcelize
data class ProPromotionPopupData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("sub_title") val subTitle: String? = null,
    @SerializedName("discount") val discount: String? = null,
    @SerializedName("button") val button: Button? = null,
    @SerializedName("sku_info") val skuInfo: ProSubscribeSkuBean? = null,
) : Parcelable {

    /** The popup's button: its text, and the link it opens (none: the purchase starts in place). */
    @Parcelize
    data class Button(
        @SerializedName("content") val content: String? = null,
        @SerializedName("deeplink") val deeplink: String? = null,
    ) : Parcelable
}
