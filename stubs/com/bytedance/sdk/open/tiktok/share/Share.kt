// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.share

import com.bytedance.sdk.open.tiktok.base.MediaContent
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp

/** A share to TikTok: the media to post, and the app's answer. */
class Share {
    class Request : BaseReq() {
        var mMediaContent: MediaContent? = null
    }

    class Response : BaseResp()
}
