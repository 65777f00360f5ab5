package device

import android.app.ActivityManager
import android.content.Context
import com.lorrenia.quasato.core.toolkit.App

object DeviceInfo {
    /** The heap this device gives an app, in megabytes (its memory class). */
    @JvmStatic
    fun memoryClass(): Int =
        (App.INSTANCE.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass

    /** The device's memory, in bytes. */
    @JvmStatic
    fun getTotalMemory(): Long = MemoryMonitor.getTotalMemory()
}
