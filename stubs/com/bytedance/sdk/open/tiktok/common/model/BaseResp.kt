// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.common.model

/** The TikTok app's answer: its error code (0 is success, -2 a cancel) and message. */
abstract class BaseResp {
    var errorCode: Int = ERROR_UNKNOWN
    var errorMsg: String? = null
    var state: String? = null

    val isSuccess: Boolean
        get() = errorCode == ERROR_OK

    val isCancel: Boolean
        get() = errorCode == ERROR_CANCEL

    companion object {
        const val ERROR_OK = 0
        const val ERROR_CANCEL = -2
        const val ERROR_UNKNOWN = -1
    }
}
