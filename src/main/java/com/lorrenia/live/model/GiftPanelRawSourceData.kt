/*
 * Pairs the tabs the gift panel should show with its gift list data.
 */
package com.lorrenia.live.model

import com.lorrenia.live.model.response.GiftInfoResponse

import he.c_2

data class GiftPanelRawSourceData(
    // 需要展示的tab
    @c_2("shown_tabs")
    var shownTabs: List<GiftTab>? = null,
    // 礼物列表数据
    @c_2("scene_data")
    var giftSceneData: GiftInfoResponse.DataBean? = null
)
