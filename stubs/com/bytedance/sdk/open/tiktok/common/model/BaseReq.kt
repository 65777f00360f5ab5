// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.common.model

/** A request to the TikTok app: the caller's own state and the activity the answer goes to. */
abstract class BaseReq {
    var state: String? = null
    var callerLocalEntry: String? = null
}
