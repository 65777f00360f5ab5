package prompt

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.melodi.android.melodi.R

/** Tells the user that a refused permission can only be granted in the app's settings, and opens them. */
object PermissionPrompt {
    /** [type] 0 is the storage permission (reading photos). */
    @JvmStatic
    fun show(activity: Activity?, type: Int) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setMessage(if (type == 0) R.string.permission_prompt_storage else R.string.permission_prompt_other)
            .setNegativeButton(R.string.permission_prompt_cancel, null)
            .setPositiveButton(R.string.permission_prompt_settings) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            .show()
    }
}
