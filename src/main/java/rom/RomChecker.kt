package rom

import android.os.Build

/** Which maker's system the phone runs, for the settings pages that only that system has. */
object RomChecker {

    /** ColorOS: the system of OPPO's phones and of the makers that ship it (realme, OnePlus). */
    @JvmStatic
    fun isColorOs(): Boolean {
        val maker = Build.MANUFACTURER ?: return false
        return maker.equals("OPPO", true) || maker.equals("realme", true) || maker.equals("OnePlus", true)
    }
}
