/*
 * Receives analytics event reports from bound clients through a Messenger and passes each one to
 * AnalyticsTracker2.logEvent. onBind builds an EventHandler, wraps it in a Messenger and returns
 * that Messenger's binder. A client reports an event by sending a Message whose what is 1, with
 * the event name and params as strings in its data bundle.
 */
package com.lorrenia.quasato.shared.analytics.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

class StarLoggerMessengerService : Service() {
    private var messenger: Messenger? = null

    companion object {
        /**
         * These are the bundle keys a client must use. A message without a name is dropped, and a
         * missing params string is passed on as null.
         */
        private const val REQUEST_REPORT_KEY_NAME = "en"
        private const val REQUEST_REPORT_KEY_PARAMS = "ep"
    }

    override fun onBind(intent: Intent): IBinder? {
        val handler = EventHandler(this)
        return Messenger(handler).also { messenger = it }.binder
    }

    override fun onTimeout(startId: Int, fgsType: Int) {
        super.onTimeout(startId, fgsType)
        stopSelf()
    }

    class EventHandler(context: Context, private val applicationContext: Context = context.applicationContext) :
            Handler() {

        private fun reportEvent(eventName: String?, eventParams: String?) {
            eventName ?: return
            AnalyticsTracker2.logEvent(eventName, eventParams)
        }

        override fun handleMessage(msg: Message) {
            // Any what value other than 1 is ignored without a reply.
            when (msg.what) {
                // request to report an event
                1 -> {
                    reportEvent(
                        msg.data.getString(REQUEST_REPORT_KEY_NAME),
                        msg.data.getString(REQUEST_REPORT_KEY_PARAMS)
                    )
                }
            }
        }
    }
}
