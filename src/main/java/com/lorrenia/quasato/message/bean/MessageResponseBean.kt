package com.lorrenia.quasato.message.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.message.model.visitor.VisitorModel
import com.lorrenia.quasato.user.model.UserModel

/** A page of a message list (ApiService's message feeds); MessageMapper fills each item's users in. */
class MessageResponseBean {
    @SerializedName("list")
    var messageList: MutableList<MessageItemBean>? = null
    @SerializedName("top_list")
    var topList: List<MessageItemBean>? = null
    @SerializedName("recommend_users")
    var userList: List<UserModel>? = null
    @SerializedName("visitor_list")
    var visitorList: List<VisitorModel>? = null
    @SerializedName("callback")
    var callback: String? = null
    @SerializedName("total")
    var total: Int? = null
    @SerializedName("unlock")
    var unlock: Boolean = false
    @SerializedName("vip_desc")
    var vipDesc: String? = null
    @SerializedName("vip_desc2")
    var vipDesc2: String? = null
    @SerializedName("show_ad")
    var showAd: Boolean = false
    @SerializedName("ad_title")
    var adTitle: String? = null
    @SerializedName("ad_content")
    var adContent: String? = null
    @SerializedName("ad_key")
    var adKey: String? = null

    fun isUnlock(): Boolean = unlock

    fun isShowAd(): Boolean = showAd

    fun isEmpty(): Boolean = messageList.isNullOrEmpty() && visitorList.isNullOrEmpty() && topList.isNullOrEmpty()
}
