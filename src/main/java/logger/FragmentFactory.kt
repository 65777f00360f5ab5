package logger

import android.util.Log

/** The KTV room's debug log under the name the singing-king count-down imports. */
object FragmentFactory {
    @JvmStatic
    fun log(message: String) {
        Log.d("KtvRoom", message)
    }
}
