package headset

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Watches wired headset plugging (ACTION_HEADSET_PLUG). The callback and [register] give the
 * broadcast's state: 1 plugged, 0 unplugged.
 */
class HeadsetMonitor {
    private var callback: ((Int) -> Unit)? = null
    private var receiver: BroadcastReceiver? = null

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    /** Registers the receiver; returns the last known state (the sticky broadcast's), 0 if none. */
    fun register(activity: Activity): Int {
        unregister(activity)
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Intent.ACTION_HEADSET_PLUG) callback?.invoke(intent.getIntExtra("state", 0))
            }
        }
        receiver = r
        val sticky = activity.registerReceiver(r, IntentFilter(Intent.ACTION_HEADSET_PLUG), Context.RECEIVER_EXPORTED)
        return sticky?.getIntExtra("state", 0) ?: 0
    }

    fun unregister(activity: Activity) {
        val r = receiver ?: return
        receiver = null
        try {
            activity.unregisterReceiver(r)
        } catch (e: IllegalArgumentException) {
        }
    }
}
