package com.lorrenia.quasato.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.general.bean.StoreListBean

/** A body of the API and its callers (ApiService); Gson reads and writes it: the store's products and links. */
class RechargeInfoBean {
    @SerializedName("product_list") var productList: List<StoreListBean.Store>? = null
    @SerializedName("promotion_link") var promotionLink: String? = null
    @SerializedName("promotion_img") var promotionImg: String? = null
    @SerializedName("invite_show") var inviteShow: Boolean = false
    @SerializedName("invite_title") var inviteTitle: String? = null
    @SerializedName("invite_link") var inviteLink: String? = null
    @SerializedName("gold_purchase_link") var goldPurchaseLink: String? = null

    fun isInviteShow(): Boolean = inviteShow
}
