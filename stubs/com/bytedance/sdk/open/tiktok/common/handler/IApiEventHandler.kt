// Stand-in for the TikTok Open SDK (com.bytedance.sdk:opensdk-tiktok, not on Maven Central).
package com.bytedance.sdk.open.tiktok.common.handler

import android.content.Intent
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp

/** Gets what the TikTok app sent back to the entry activity. */
interface IApiEventHandler {
    fun onReq(req: BaseReq?)
    fun onResp(resp: BaseResp?)
    fun onErrorIntent(intent: Intent?)
}
