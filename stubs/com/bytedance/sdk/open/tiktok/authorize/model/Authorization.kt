// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.authorize.model

import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp

/** A TikTok login: the scopes asked for, and the auth code that comes back. */
class Authorization {
    class Request : BaseReq() {
        var scope: String? = null
    }

    class Response : BaseResp() {
        var authCode: String? = null
    }
}
