/*
 * Response with a create-entry flag, a list of popular communities (each with an optional hot
 * post), an optional callback string and an optional error.
 */
package com.lorrenia.quasato.share.model

import androidx.annotation.Keep

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean

import he.c_2

@Keep
class CommunityPopularListRsp(
    @c_2("can_create") val showCreateEntry: Boolean?,
    @c_2("community_list") val communityList: List<CommunityPopularItemBean>? = null,
    @c_2("callback") val callback: String? = null,
    @c_2("err") val error: ErrorMessageBean.ErrorBean? = null
) : BaseResponse()
