package permission

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.melodi.android.melodi.R

/** The location permission's prompts: why it is asked for, and the way to the system's settings. */
object STPermissionHelper {

    /** Tells why the location is asked for; its button opens this app's settings, where it can be granted. */
    @JvmStatic
    fun showLocationRequestRationale(activity: Activity, requestCode: Int) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.message_location_permission_new)
            .setPositiveButton(R.string.btn_location_service_turn_on) { _, _ -> openAppSettings(activity, requestCode) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Opens the system's location settings, where the location service is turned on. */
    @JvmStatic
    fun toSystemLocationSettings(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
