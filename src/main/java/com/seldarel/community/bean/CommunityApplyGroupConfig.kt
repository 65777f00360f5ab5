/*
 * Holds the server response about applying to a group: apply text lines, reason bounds, the apply
 * flag and status, an optional notice dialog and an optional error.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import json.SerializedName

@Keep
data class CommunityApplyGroupConfig
(@SerializedName("content")
    val applyContent: List<String>?,
    @SerializedName("reason_min_num")
    val minReasonNum: Int?,
    @SerializedName("reason_max_num")
    val maxReasonNum: Int?,
    @SerializedName("can_apply")
    val canApply: Boolean,// true=可以申请 false=不能申请
    @SerializedName("apply_status")
    val applyStatus: Int,
    @SerializedName("notice_dialog")
    val noticeDialog: NoticeBean?,
    @SerializedName("err")
    var error: ErrorMessageBean.ErrorBean? = null
) : BaseResponse() {
}
