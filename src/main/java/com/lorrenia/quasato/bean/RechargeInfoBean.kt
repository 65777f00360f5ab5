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
    /** The VIP page's "about" link. */
    @SerializedName("about_link") var aboutLink: String? = null
    /** The inviter's card on a friend's VIP invite. */
    @SerializedName("invite") var invite: Invite? = null

    class Invite {
        @SerializedName("invite_from_img") var inviteFromImg: String? = null
        @SerializedName("title") var title: String? = null
        @SerializedName("card_title") var cardTitle: String? = null
        @SerializedName("stage_name") var stageName: String? = null
    }

    fun isInviteShow(): Boolean = inviteShow
}
