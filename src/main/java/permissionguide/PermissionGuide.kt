package permissionguide

import android.app.Activity
import android.app.AlertDialog
import com.melodi.android.melodi.R
import permission.openAppSettings

/** Leads the user to the system settings after a permission was refused for good. */
object PermissionGuide {
    /** Says why the permission is needed and, on the user's yes, opens the app's settings page (result [requestCode]). */
    @JvmStatic
    fun showSettingDialog(activity: Activity, requestCode: Int) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(R.string.permission_guide_message)
            .setPositiveButton(R.string.permission_guide_settings) { _, _ -> openAppSettings(activity, requestCode) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
