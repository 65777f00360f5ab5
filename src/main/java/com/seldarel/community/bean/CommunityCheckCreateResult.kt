/*
 * Response for a create check, giving a Boolean result, the user level and an optional notice
 * dialog; every field is nullable.
 */
package com.seldarel.community.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName
import notice.NoticeDialogBean

data class CommunityCheckCreateResult(@SerializedName("check_create_res") val checkCreateRes: Boolean?,
                                      @SerializedName("user_level") val userLevel: Int?,
                                      @SerializedName("notice_dialog") val noticeDialog: NoticeDialogBean?)
    : BaseResponse()
