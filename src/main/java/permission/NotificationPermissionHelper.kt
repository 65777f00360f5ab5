package permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system page of the app's notification settings, where the user turns them on. */
object NotificationPermissionHelper {

    @JvmStatic
    fun openSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
