package locationcheck

import android.content.Context
import location.isLocationServiceEnabled

/** Whether the device's location service is on, as the record location page asks it. */
object LocationChecker {
    fun isEnabled(context: Context): Boolean = context.isLocationServiceEnabled()
}
