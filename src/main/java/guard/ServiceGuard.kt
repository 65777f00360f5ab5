package guard

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.lorrenia.quasato.core.toolkit.App

/** Whether the system keeps the app from running work in the background. */
object ServiceGuard {
    @JvmStatic
    fun isBlocked(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val am = App.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.isBackgroundRestricted
    }
}
