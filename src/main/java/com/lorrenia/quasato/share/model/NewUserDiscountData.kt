package com.lorrenia.quasato.share.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.share.pro.bean.ProSubscribeSkuBean
import kotlinx.parcelize.Parcelize

/**
 * The new user discount popup's data from the main popups' config (`pro_promotion_popup_data_delay_show`):
 * its texts ({replace_text1} in the subtitle takes [replaceText1], whose {replace_text2} takes [discount]),
 * its button, the offer it sells (or, without one, the link it opens), the retention dialog's texts and
 * how long it stays. Keys guessed: no file names them.
 */
@Parcelize
data class NewUserDiscountData(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("replace_text1") val replaceText1: String? = null,
    @SerializedName("discount") val discount: String? = null,
    @SerializedName("button") val button: ProPromotionPopupData.Button? = null,
    @SerializedName("sku_info") val skuInfo: ProSubscribeSkuBean? = null,
    @SerializedName("deeplink") val deeplink: String? = null,
    @SerializedName("confirm_data") val confirmData: ConfirmData? = null,
    @SerializedName("times") val times: Times? = null,
) : Parcelable {

    /** The retention dialog's texts ({replace_text1} in [content] takes [replaceText1]) and buttons. */
    @Parcelize
    data class ConfirmData(
        @SerializedName("content") val content: String? = null,
        @SerializedName("replace_text1") val replaceText1: String? = null,
        @SerializedName("keep_button") val keepButton: String? = null,
        @SerializedName("cancel_button") val cancelButton: String? = null,
    ) : Parcelable

    /** How long the popup stays, in seconds (none or 0: until the user acts). */
    @Parcelize
    data class Times(
        @SerializedName("duration") val duration: Int? = null,
    ) : Parcelable
}
