/*
 * Wraps instant keyword suggestions for community search as a nullable string list on
 * BaseResponse.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

@Keep
data class CommunitySearchKeywordInstantResult(
    @c_2("data")
    val keywordList: List<String>?
) : BaseResponse()
