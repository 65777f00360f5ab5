/*
 * Groups a love space page response into a header, a card section and a gift section, each with
 * its own total count, empty-state text and item list. Alongside these it holds the cancel toasts,
 * bless count, top gifters, unread count, intimacy and common gift lists and owned intimate
 * tokens. The counts are separate fields, so they need not match the list sizes.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.friendship.bean.FriendShipHeaderBean
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import he.c_2

/**
 * Keep prevents code shrinking from removing or renaming this class. Properties without defaults
 * must be passed when constructing it in Kotlin.
 */
@Keep
data class LoveSpaceInfo(

    // 头部数据
    @c_2("top_data")
    val header: FriendShipHeaderBean? = null,

    // 卡片数量
    @c_2("tool_total_count")
    var cardCount: Int,
    // 卡片空白默认文字
    @c_2("tool_default_text")
    var cardEmptyTxt: String? = null,
    // 卡片列表
    @c_2("tool_list")
    var cardList: List<IntimacyTool>?,

    // 礼物数量
    @c_2("gift_total_count")
    var giftCount: Int,
    // 礼物空白默认文字
    @c_2("gift_default_text")
    var giftEmptyTxt: String? = null,
    // 礼物列表
    @c_2("gift_list")
    var giftList: List<LoveSpaceGiftReq>?,
    // 礼物回调
    @c_2("gift_callback")
    var callback: String? = null,

    @c_2("cancel_soulmate_text")
    var cancelSpecialToast: String,

    @c_2("cancel_friendship_notice")
    var cancelRelationToast: String,
    // 祝福
    @c_2("bless")
    var bless: Long,
    // GifterList
    @c_2("top_gifter")
    var topUser: List<LoveSpaceUserModel>?,
    // 金色图标
    @c_2("gold_icon")
    var goldIcon: String?,

    // 未读数量
    @c_2("unread_num")
    var unreadNum: Long = 0,

    @c_2("intimacy_gift_list")
    var intimacyGiftList: List<LoveSpaceGiftReq>?,

    @c_2("common_gift_list")
    var commonGiftList: List<LoveSpaceGiftReq>?,

    @c_2("intimate_token_list")
    var ownedIntimateTokenList: List<OwnedIntimateTokenInfo>?
) : BaseResponse()
