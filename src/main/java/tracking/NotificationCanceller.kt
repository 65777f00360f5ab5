package tracking

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.push.bean.NotificationBean

/**
 * The pushes shown and not yet dismissed, by notify id: a shown push is recorded, the user's swipe (its delete
 * intent) or a cancel removes it.
 */
object NotificationCanceller {
    private const val ACTION_DELETED = "com.lorrenia.quasato.action.push.deleted"
    private const val EXTRA_NOTIFY_ID = "notify_id"

    private val shown = LinkedHashMap<Int, NotificationBean>()
    private var registered = false

    /** Listens for the shown pushes' delete intents (once). */
    @JvmStatic
    @Synchronized
    fun prepare() {
        if (registered) return
        val context = AppContextHolder.getAppContext()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                forget(intent.getIntExtra(EXTRA_NOTIFY_ID, -1))
            }
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, IntentFilter(ACTION_DELETED), Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, IntentFilter(ACTION_DELETED))
        }
        registered = true
    }

    /** The intent sent when the user dismisses the push of [bean]. */
    @JvmStatic
    fun createDeleteIntent(context: Context, bean: NotificationBean): PendingIntent {
        val intent = Intent(ACTION_DELETED).setPackage(context.packageName).putExtra(EXTRA_NOTIFY_ID, bean.localPushId)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT
        return PendingIntent.getBroadcast(context, bean.localPushId, intent, flags)
    }

    @JvmStatic
    @Synchronized
    fun recordShown(notifyId: Int, notification: Notification, bean: NotificationBean) {
        shown[notifyId] = bean
    }

    /** Takes the push [notifyId] down. */
    @JvmStatic
    fun cancel(notifyId: Int) {
        forget(notifyId)
        NotificationManagerCompat.from(AppContextHolder.getAppContext()).cancel(notifyId)
    }

    @JvmStatic
    @Synchronized
    fun isShown(notifyId: Int): Boolean = shown.containsKey(notifyId)

    @Synchronized
    private fun forget(notifyId: Int) {
        shown.remove(notifyId)
    }
}
