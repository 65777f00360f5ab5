package ke

import android.os.Build

/** Whether this device can run the group video entry of the post menu (its capture needs Android 7). */
object VersionChecker {
    @JvmStatic
    fun isUpdateRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
