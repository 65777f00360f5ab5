package ke

import android.os.Build

/** Whether this device can run the group video entry of the post menu (its capture needs Android 7). */
object VersionChecker {
    @JvmStatic
    fun isUpdateRequired(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** Whether this build plays a group template of the version: none given, or up to 1 (the capture drafts' own version). */
    @JvmStatic
    fun check(tplVersion: String): Boolean = (tplVersion.toFloatOrNull() ?: 0f) <= 1f
}
