package device

import android.app.ActivityManager
import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

/** The device's memory as the system reports it. */
object MemoryMonitor {

    /** The device's total memory, in bytes. */
    @JvmStatic
    @JvmOverloads
    fun getTotalMemory(context: Context = App.INSTANCE): Long {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return ActivityManager.MemoryInfo().also { manager?.getMemoryInfo(it) }.totalMem
    }
}
