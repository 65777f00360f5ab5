/*
 * Response carrying the anchor summon tips, typed LiveSummonTips, under key data.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import he.c_2

/**
 * 获取唤醒主播的提示语句
 */
class LiveSummonTipsResponse : BaseResponse() {

    @c_2("data")
    var data: LiveSummonTips? = null

}
