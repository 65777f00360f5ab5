/*
 * Adds two nullable fields, mapped to the JSON keys is_default_portrait and join_status, to
 * BaseResponse.
 */
package com.lorrenia.quasato.familylib.model

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

class JoinFamilyResp(@SerializedName("is_default_portrait") var needShow: Boolean?, @SerializedName("join_status") var joinStatus: Int?) : BaseResponse()
