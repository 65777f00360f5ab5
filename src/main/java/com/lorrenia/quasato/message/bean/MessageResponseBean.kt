/*
 * Holds one decoded page of a message feed, whose snake_case keys Gson maps onto the properties,
 * so keys the server leaves out stay null or false. The plain, pinned and visitor lists carry the
 * rows. The other fields carry page-level data: recommended users, a total, VIP texts and an ad's
 * title, content and key. Explicit getters expose several properties to Java callers.
 */
package com.lorrenia.quasato.message.bean

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.message.model.visitor.VisitorModel
import com.lorrenia.quasato.user.model.UserModel

/** A page of a message list (ApiService's message feeds); MessageMapper fills each item's users in. */
class MessageResponseBean {
    /**
     * Mutable, unlike the other lists, so the page's rows can be added to or removed in place.
     */
    @SerializedName("list")
    var messageList: MutableList<MessageItemBean>? = null
    @SerializedName("top_list")
    var topList: List<MessageItemBean>? = null
    @SerializedName("recommend_users")
    var userList: List<UserModel>? = null
    @SerializedName("visitor_list")
    @get:JvmName("visitorListValue")
    var visitorList: List<VisitorModel>? = null
    @SerializedName("callback")
    var callback: String? = null
    @SerializedName("total")
    @get:JvmName("totalValue")
    var total: Int? = null
    @SerializedName("unlock")
    var unlock: Boolean = false
    @SerializedName("vip_desc")
    @get:JvmName("vipDescValue")
    var vipDesc: String? = null
    @SerializedName("vip_desc2")
    @get:JvmName("vipDesc2Value")
    var vipDesc2: String? = null
    @SerializedName("show_ad")
    var showAd: Boolean = false
    @SerializedName("ad_title")
    @get:JvmName("adTitleValue")
    var adTitle: String? = null
    @SerializedName("ad_content")
    @get:JvmName("adContentValue")
    var adContent: String? = null
    @SerializedName("ad_key")
    @get:JvmName("adKeyValue")
    var adKey: String? = null

    fun isUnlock(): Boolean = unlock

    fun isShowAd(): Boolean = showAd

    /**
     * True only when the plain, pinned and visitor lists are all null or empty; a page holding
     * only recommended users still counts as empty.
     */
    fun isEmpty(): Boolean = messageList.isNullOrEmpty() && visitorList.isNullOrEmpty() && topList.isNullOrEmpty()

    /** The visitor page's fields as the visitor presenter reads them. */
    fun getVisitorList(): List<VisitorModel>? = visitorList

    fun getTotal(): Int? = total

    fun getVipDesc(): String? = vipDesc

    fun getVipDesc2(): String? = vipDesc2

    fun getAdTitle(): String? = adTitle

    fun getAdContent(): String? = adContent

    fun getAdKey(): String? = adKey
}
