package com.lorrenia.quasato.push.util

import android.os.Build
import com.google.firebase.messaging.RemoteMessage
import com.lorrenia.quasato.push.bean.NotificationBean
import com.lorrenia.quasato.push.bean.PushLoggerConstants
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2.EventBuilder

/** The push path's events: a message from FCM, a push received, held back, shown. */
object NotificationShower {

    private fun track(event: String, bean: NotificationBean?, extras: EventBuilder.() -> Unit) {
        val params = EventBuilder()
            .putString(PushLoggerConstants.Params.PUSH_ID, bean?.id)
            .putString(PushLoggerConstants.Params.PUSH_TYPE, bean?.pushType)
            .putString(PushLoggerConstants.Params.LINK_URL, bean?.actionUrl)
            .putInt(PushLoggerConstants.Params.ANDROID_SDK_VERSION, Build.VERSION.SDK_INT)
        params.extras()
        AnalyticsTracker2.track(event, params)
    }

    /** A message as FCM handed it over (before its kind is looked at). */
    @JvmStatic
    fun trackRemoteMessage(remoteMessage: RemoteMessage) {
        AnalyticsTracker2.track(PushLoggerConstants.Events.COMMON_PUSH_RECEIVE_BACKEND, EventBuilder()
            .putInt(PushLoggerConstants.Params.FCM_PRIORITY, remoteMessage.priority)
            .putInt(PushLoggerConstants.Params.FCM_ORIGINAL_PRIORITY, remoteMessage.originalPriority)
            .putString(PushLoggerConstants.Params.PUSH_TYPE, remoteMessage.data["type"]))
    }

    @JvmStatic
    fun trackReceived(bean: NotificationBean?, extras: EventBuilder.() -> Unit = {}) =
        track(PushLoggerConstants.Events.COMMON_PUSH_RECEIVE, bean, extras)

    /** A push held back because the user turned the app's notifications off. */
    @JvmStatic
    fun trackForbidden(bean: NotificationBean?, extras: EventBuilder.() -> Unit = {}) =
        track(PushLoggerConstants.Events.COMMON_PUSH_FORBIDDEN_BACKEND, bean, extras)

    @JvmStatic
    fun logShown(bean: NotificationBean?) = track(PushLoggerConstants.Events.COMMON_PUSH_SHOW, bean) {}

    /** A message the app doesn't handle. */
    @JvmStatic
    fun logPushForbiddenBackend(bean: NotificationBean?, extras: EventBuilder.() -> Unit) =
        track(PushLoggerConstants.Events.COMMON_PUSH_FORBIDDEN_BACKEND, bean, extras)
}
