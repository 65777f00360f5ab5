/*
 * Tracks how the app was opened and reports launch-related data, with no state of its own.
 * Deeplink, notification and shortcut launches become analytics events in the "splash" category,
 * each tagged with the privacy flag and a cold-boot flag. Deeplink and shortcut launches are also
 * handed to LaunchSourceRecorder. H5 shares and play-recording deeplinks are sent to the API
 * service on the ioMain schedulers, and their responses are ignored. On Android R and later, the
 * last process exit reason is logged to Firebase.
 */
package com.lorrenia.quasato.splash

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.AppComponent
import com.lorrenia.quasato.bean.NewFromH5Model
import com.lorrenia.quasato.bean.RequestBean.TrackRequest
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.growth.LaunchSourceRecorder
import com.lorrenia.quasato.shared.analytics.FirebaseTracker
import fz.RxSchedulers
import java.util.ArrayList
import app.util.collections.a_2
import ly.ContestResponse
import app.session.UserManager
import qy.ResponseCallback
import vx.AnalyticsTracker
import app.prefs.AppPrefs

/**
 * 冷启动,App唤醒相关跟踪和处理逻辑
 */
object LaunchTracker {

    /**
     * Passes the intent and cold-boot flag straight to LaunchSourceRecorder, with no event of its
     * own.
     */
    fun handleIntent(intent: Intent, appColdBoot: Boolean?) {
        LaunchSourceRecorder.recordIntent(intent, appColdBoot)
    }

    fun trackDeeplinkLaunch(appColdBoot: Boolean?, url: String?) {
        // Null or empty urls send neither the event nor the launch record.
        if (TextUtils.isEmpty(url)) {
            return
        }
        val eventParams = hashMapOf<String, Any?>()

        // A parse failure skips only the remaining parameters; the event is still sent with
        // whatever was added before the failure.
        try {
            val uri = Uri.parse(url)
            // For a url whose query has pid=7 and open_referrer=push, the event gets pid "7" and
            // open_referrer "push", plus the two flags; a missing parameter adds no key.
            uri.getQueryParameter("pid")?.let { eventParams.put("pid", it) }
            uri.getQueryParameter("open_referrer")?.let {
                eventParams.put("open_referrer", it)
            }

            eventParams.put("app_current_day_first_start", AppPrefs.isPrivacyAccepted)
            // A null cold-boot flag is reported as false.
            eventParams.put("app_cold_boot", appColdBoot ?: false)
        } catch (e: Exception) {
        }

        AnalyticsTracker.getInstance().trackEvent("splash", "launch_from_deeplink", "", eventParams)

        LaunchSourceRecorder.recordLaunch("deeplink", appColdBoot)
    }


    /**
     * Sends only the two flags and, unlike the deeplink and shortcut paths, records nothing with
     * LaunchSourceRecorder.
     */
    fun trackNotificationLaunch(appColdBoot: Boolean?) {
        val eventParams = a_2<String, Any?>()
        try {
            eventParams.put("app_current_day_first_start", AppPrefs.isPrivacyAccepted)
            eventParams.put("app_cold_boot", appColdBoot ?: false)
        } catch (e: Exception) {
        }

        AnalyticsTracker.getInstance().trackEvent("splash", "launch_from_notification", "", eventParams)
    }

    fun trackShortcutLaunch(appColdBoot: Boolean?, url: String?) {
        if (url?.isNotEmpty() == true) {
            try {
                val uri = Uri.parse(url)
                // Only urls whose record_from query value is exactly "shortcut" count; any other
                // url is dropped without an event.
                if (uri.getQueryParameter("record_from") == "shortcut") {
                    val eventParams = hashMapOf<String, Any?>()
                    uri.getQueryParameter("record_page")
                        ?.let { eventParams.put("app_page", it) }
                    // app_action carries the whole url, and app_page carries the record_page value
                    // when present.
                    eventParams.put("app_action", url)
                    eventParams.put("app_current_day_first_start", AppPrefs.isPrivacyAccepted)
                    eventParams.put("app_cold_boot", appColdBoot ?: false)

                    AnalyticsTracker.getInstance()
                        .trackEvent("splash", "launch_from_shortcut", "", eventParams)

                    LaunchSourceRecorder.recordLaunch("shortcut", appColdBoot)
                }
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    fun handleH5Share(fromH5Model: NewFromH5Model) {
        // Logged-out users get neither the event nor the share report, and a null share_content
        // also ends the call.
        if (!UserManager.isLogin()) {
            return
        }
        val shareContent = fromH5Model.share_content ?: return
        val msgType = shareContent.msgType
        // Only msgType 4 sends the deeplink_load event; every other type goes straight to the
        // report.
        if (msgType != null && msgType == 4) {
            val eventParams = hashMapOf<String, Any?>()
            eventParams["from_user_id"] = shareContent.from_user_id
            eventParams["recording_id"] = shareContent.share!!["recording_id"]
            eventParams["user_id"] = UserManager.getUserId()
            AnalyticsTracker.getInstance()
                .trackEvent("splash", "deeplink_load", "deeplink", eventParams)
        }
        val to_user_ids: MutableList<Long> = ArrayList()
        // If the user id is null or not numeric, the exception is swallowed and the report is sent
        // with an empty to_user_ids list.
        try {
            to_user_ids.add(UserManager.getUserId()!!.toLong())
        } catch (e: Exception) {
        }
        shareContent.to_user_ids = to_user_ids
        AppComponent.getInstance()
            .getHttpClient().getApiService().reportH5Share(shareContent)
            .compose(RxSchedulers.ioMain())
            .subscribe(ReportSubscriber())
    }

    fun reportExitInfo() {
        // Below Android R nothing happens; on R and later, runCatching swallows any failure,
        // including an empty exit list making it[0] throw, so no event is sent then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) kotlin.runCatching {
            val application: Application = App.INSTANCE
            val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Package name, pid 0 and max 1 ask for at most one exit record for this app, of any
            // pid.
            am.getHistoricalProcessExitReasons(application.packageName, 0, 1)
                .let {
                    it[0]
                }.let { info ->
                    Bundle().apply {
                        putInt("qm_reason", info.reason)
                        putInt("qm_status", info.status)
                        FirebaseTracker.logEvent("qm_exit_info", this)
                    }
                }

        }
    }

    /**
     * Receives the H5 share report and leaves every outcome unhandled.
     */
    private class ReportSubscriber : ResponseCallback<ContestResponse>() {
        override fun onFinish() {}
        override fun onApiError(code: Int, message: String) {}
        override fun onSuccess(response: ContestResponse) {}
        override fun onNetError(tr: Throwable) {}
    }

    /**
     * Receives the play-recording track call and, like ReportSubscriber, ignores every outcome.
     */
    private class TrackSubscriber : ResponseCallback<ContestResponse>() {
        override fun onFinish() {}
        override fun onApiError(code: Int, message: String) {}
        override fun onSuccess(response: ContestResponse) {}
        override fun onNetError(tr: Throwable) {}
    }

    fun trackPlayRecordingDeeplink(deeplink: String) {
        // Both substrings must appear; a deeplink with "playrecording/?recordingid=5" passes, but
        // one with only "recordingid" does not.
        if (deeplink.contains("playrecording/?") && deeplink.contains("recordingid")) {
            AppComponent.getInstance()
                .getHttpClient()
                .getApiService()
                .track(TrackRequest(deeplink))
                .compose(RxSchedulers.ioMain())
                .subscribe(TrackSubscriber())
        }
    }
}
