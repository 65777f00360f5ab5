/*
 * Holds the gift list response, made of every gift, gifts grouped by tab, and the title, blind
 * box, batch, skin, tab and popup settings that go with them. DataBean can build a BucketViewModel
 * from part of this data, look up the gift list for one tab, and swap gifts inside the tab groups
 * for newer copies matched by gift_id. Nothing in these helpers changes allgifts.
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.model.GiftBlindBoxRewardModel
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftRenewBubbleBean
import com.lorrenia.live.model.GiftTab
import com.lorrenia.quasato.shared.models.bean.GiftRenewTipsBean
import giftpanel.BucketViewModel
import he.c_2

class GiftInfoResponse : BaseResponse() {

    @c_2(value = "data")
    var data: DataBean? = null

    class DataBean {

        @c_2(value = "allgifts")
        var allgifts: MutableList<GiftInfoModel>? = null

        @c_2(value = "tab_gifts")
        var tabGifts: MutableList<GiftInfoGroupBean>? = null

        @c_2(value = "title_config")
        var giftNameShowConfig: HashMap<String, String>? = null

        @c_2(value = "blind_box_info")
        var blindBoxRewardInfo: HashMap<String, GiftBlindBoxRewardModel>? = null

        @c_2("newest_time")
        var newestTime: Long? = 0

        @c_2("update_time")
        var updateTime: Long? = null

        @c_2("sign")
        var sign: String? = null

        @c_2("is_not_change")
        var isNotChange: Boolean = false

        @c_2("batch_config")
        var giftBatchResponse: GiftBatchResponse? = null

        @c_2("image_url")
        var baseUrl: String? = null

        @c_2("gift_popup")
        var giftPopup: GiftRenewTipsBean? = null

        @c_2("gift_bubble")
        var giftBubble: GiftRenewBubbleBean? = null

        /**
         * 换肤礼物
         */
        @c_2("gift_skin")
        var giftSkinGroup: Map<String, GiftSkinInfo>? = null

        @c_2("gift_tab_config")
        var giftTabs: List<GiftTab>? = null

        @c_2("popup_url")
        var popupUrl: String? = null


        /**
         * 用于构建礼物面板 ViewModel的参数
         */
        fun buildGiftPanelConfigGroup(): BucketViewModel {
            // Only the tab groups, title config, blind box info and batch config are passed, so
            // allgifts, skins and tab config never reach the view model.
            return BucketViewModel(tabGifts, giftNameShowConfig, blindBoxRewardInfo, giftBatchResponse)
        }

        fun getGifts(tabId: Int): List<GiftInfoModel>? {
            tabGifts?.let {
                // The first group with a matching tabId wins. The result is null if tabGifts is
                // null, if no group matches, or if that group's list is null. Groups with no
                // tab_id keep -1, so getGifts(-1) returns them.
                return it.find { tabId == it.tabId }?.giftInfoModels
            }
            return null
        }

        fun replaceShowGiftInfo(newGiftsList: List<GiftInfoModel>) {
            // If newGiftsList repeats a gift_id, associateBy keeps the last entry.
            val giftMap = newGiftsList.associateBy { it.gift_id }
            tabGifts?.let { bucket ->
                bucket.forEach {
                    // The element at its index is replaced, so the list size never changes. Gifts
                    // missing from newGiftsList stay as they were, gifts not already in a tab are
                    // not added, and a gift that appears in several tabs is replaced in each one.
                    it.giftInfoModels?.forEachIndexed { index, giftInfoModel ->
                        giftMap[giftInfoModel.gift_id]?.let { newInfo ->
                            it.giftInfoModels?.set(index, newInfo)
                        }
                    }
                }
            }
        }

    }

    class GiftInfoGroupBean {
        @c_2(value = "gifts")
        var giftInfoModels: MutableList<GiftInfoModel>? = null

        /**
         * This keeps -1 when the payload has no tab_id.
         */
        @c_2(value = "tab_id")
        var tabId: Int = -1
    }
}
