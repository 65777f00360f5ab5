/*
 * Tracks an analytics event each time a broadcast with the stay action arrives, and ties
 * registration to an activity's lifetime. register() builds a filter for that single action and
 * registers a new receiver on the given activity. It also adds a lifecycle observer that, on
 * destroy, removes itself and unregisters the receiver.
 */
package com.lorrenia.quasato.user.tiktok

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import analytics.AnalyticsTracker

class StayInDyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AnalyticsTracker.getInstance().trackEvent("function_pannel", "tiktok_stay","", null)
    }

    companion object {
        fun register(context: FragmentActivity?): BroadcastReceiver {
            val receiver = StayInDyReceiver()
            IntentFilter().apply {
                addAction("com.aweme.opensdk.action.stay.in.dy")
            }.also {
                // With a null activity nothing is registered and no observer is added, but the new
                // receiver is still returned.
                context?.registerReceiver(receiver, it)
            }
            // Unregister the receiver once the activity is destroyed
            context?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // Exceptions here, such as unregisterReceiver rejecting a receiver that is no
                    // longer registered, are swallowed so that destruction continues.
                    try {
                        context?.lifecycle?.removeObserver(this)
                        context?.unregisterReceiver(receiver)
                    } catch (_: Exception) {
                    }
                }
            })
            return receiver
        }
    }
}
