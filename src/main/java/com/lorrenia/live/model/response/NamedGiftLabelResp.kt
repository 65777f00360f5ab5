/*
 * Gson response body that adds a nullable data object to BaseResponse.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

class NamedGiftLabelResp(
    @SerializedName("data") var data: NamedGiftLabelData? = null
) : BaseResponse()
