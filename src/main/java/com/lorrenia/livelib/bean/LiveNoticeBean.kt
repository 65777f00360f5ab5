/*
 * Response whose data object is read into noticeInfo, a NoticeBean declared non-null.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.live.model.response.BaseResponse
import json.SerializedName

class LiveNoticeBean(@SerializedName("data") val noticeInfo: NoticeBean) : BaseResponse() {

}
