/*
 * Response model extending BaseResponse with a nullable data payload.
 */
package com.lorrenia.quasato.pay.bean

import com.lorrenia.quasato.purchase.network.model.response.BaseResponse
import he.c_2

class KtvAndVipGuideModel : BaseResponse() {

    @c_2("data")
    var data: ResponseData? = null

}
