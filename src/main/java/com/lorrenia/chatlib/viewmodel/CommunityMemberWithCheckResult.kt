/*
 * Gson response holding a member list, read from the "items" key or, as an alternate, the
 * "members" key; the list is nullable.
 */
package com.lorrenia.chatlib.viewmodel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

@Keep
data class CommunityMemberWithCheckResult(
        @SerializedName("items", alternate = ["members"])
        val items: List<CommunityMemberWithCheckUser>?
) : BaseResponse()
