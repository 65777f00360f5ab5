package com.lorrenia.live.model.response

import com.lorrenia.live.model.GiftInfoModel
import he.c_2

/**
 * Gift List Response
 */
data class GiftListResponse(
    @c_2(value = "data")
    var gifts: List<GiftInfoModel>? = null
) : BaseResponse()
