/*
 * Asks for the record-audio permission and reports the outcome to the web page.
 */
package com.lorrenia.quasato.shared.web

import analytics.AnalyticsHelper
import android.Manifest
import com.tbruyelle.rxpermissions2.RxPermissions
import com.lorrenia.quasato.shared.web.JsHandler.JsPromise
import org.json.JSONObject

/**
 * 申请录音权限
 */
class RecordAudioPermissionHandler : JsHandler() {

    override fun handle(params: JSONObject, promise: JsPromise) {
        // With no current activity, no request is made and the promise is left as it is.
        val activity = AnalyticsHelper.currentActivity()
        if (activity != null) {
            RxPermissions(activity)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe({ promise.resolve(it.toString()) }) { promise.reject("failed") }
        }
    }
}
