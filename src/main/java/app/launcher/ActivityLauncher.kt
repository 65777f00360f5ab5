package app.launcher

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.lorrenia.quasato.core.toolkit.App

/** What the app's screen launching asks about the app itself. */
object ActivityLauncher {
    /** Whether this app's process is the one the user sees now. */
    @JvmStatic
    fun isAppForeground(): Boolean {
        val manager = App.INSTANCE.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return manager.runningAppProcesses?.any {
            it.pid == Process.myPid() && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }
}
