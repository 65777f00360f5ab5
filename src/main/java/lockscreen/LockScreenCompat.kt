package lockscreen

import android.os.Build

/** Which lock screen style this device takes: the new one shows over the system's lock screen (Android 8.1 and later). */
object LockScreenCompat {
    @JvmStatic
    fun isNewLockStyle(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
}
