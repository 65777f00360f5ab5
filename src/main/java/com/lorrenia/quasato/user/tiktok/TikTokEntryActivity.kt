/*
 * Entry activity that receives the TikTok open SDK's callback intent, passes it to the SDK and
 * forwards the response to the login helper before closing. onCreate gets an API, runs the
 * helper's init and tries once more if the factory returns null, then lets the API dispatch the
 * intent back to this handler. onResp and onErrorIntent both finish the activity.
 */
package com.lorrenia.quasato.user.tiktok

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.common.handler.IApiEventHandler
import com.bytedance.sdk.open.tiktok.common.model.BaseReq
import com.bytedance.sdk.open.tiktok.common.model.BaseResp
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.user.R
import com.lorrenia.quasato.user.kit.TikTokLoginHelper
import logger.AppLogger

@Keep
class TikTokEntryActivity : AppCompatActivity(), IApiEventHandler {

    @Keep
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // Initialize the SDK and retry when no API could be created
            val api = TikTokOpenApiFactory.create(this) ?: let {
                TikTokLoginHelper.init()
                val api = TikTokOpenApiFactory.create(this)
                // The reinitialization path is logged as an exception, even when the second
                // attempt succeeds.
                AppLogger.logException(RuntimeException("Tiktok reinitialize ${ResourceUtils.getString(R.string.tiktok_key)}"))
                api
            }
            // handleIntent calls back into this activity, through onResp or onErrorIntent, as the
            // handler passed here. If both create calls return null, this call is skipped.
            api?.handleIntent(intent, this)
        } catch (e: Exception) {
            AppLogger.logException(RuntimeException("Tiktok $e --${ResourceUtils.getString(R.string.tiktok_key)}"))
        }
    }

    override fun onErrorIntent(intent: Intent?) {
        intent.toString()
        finish()
    }

    override fun onReq(baseReq: BaseReq?) {
    }

    override fun onResp(baseResp: BaseResp?) {
        // The helper handles a null response as well, because baseResp is passed on unchecked.
        TikTokLoginHelper.onResponse(baseResp)
        finish()
    }
}
