/*
 * Response carrying one page of top gift users for a PK, plus the page count, whose default is 1.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import com.lorrenia.quasato.general.bean.LiveUserModel
import json.SerializedName
import java.util.ArrayList

class LivePkTopGiftResponse : BaseResponse() {
    @SerializedName("ranking")
    var topGiftList: ArrayList<LiveUserModel>? = null

    @SerializedName("page_sum")
    var pageSum: Int = 1

}
