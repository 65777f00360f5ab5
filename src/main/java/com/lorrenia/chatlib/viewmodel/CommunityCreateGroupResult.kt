/*
 * Gson response for creating a community chat group, carrying the new chat_group_id and an error
 * read from either the "error" or the "dm_error" key; both fields are nullable.
 */
package com.lorrenia.chatlib.viewmodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean

@Keep
data class CommunityCreateGroupResult(
    @SerializedName("chat_group_id")
    val chatGroupId: Long?,
    @SerializedName("error", alternate = ["dm_error"])
    val error: ErrorMessageBean.ErrorBean?
) : BaseResponse()
