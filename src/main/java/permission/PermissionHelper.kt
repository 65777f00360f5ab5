package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Tells which of the app's runtime permissions are not granted yet. */
class PermissionHelper(context: Context) {

    private val context: Context = context.applicationContext ?: context

    /** Whether any of these permissions is not granted. */
    fun lacksPermissions(vararg permissions: String): Boolean =
        permissions.any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_DENIED }
}
