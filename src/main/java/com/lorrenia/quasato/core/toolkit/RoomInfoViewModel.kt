package com.lorrenia.quasato.core.toolkit

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Which of the app's processes this is: the main one carries the package's name, the others
 * "package:suffix".
 */
object RoomInfoViewModel {

    /** This process's name, from the system; null when it can't be told. */
    @JvmStatic
    fun getProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        return manager?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean = getProcessName(context) == context.packageName

    /** What follows "package:" in this process's name; null in the main process. */
    @JvmStatic
    fun getProcessSuffix(context: Context): String? {
        val name = getProcessName(context) ?: return null
        val prefix = context.packageName + ":"
        return if (name.startsWith(prefix)) name.substring(prefix.length) else null
    }

    /** Whether this is the app's process with the given suffix ("ffmpeg" for "package:ffmpeg"). */
    @JvmStatic
    fun isCurrentProcess(suffix: String): Boolean = getProcessSuffix(App.INSTANCE) == suffix

    @JvmStatic
    fun isInProcess(suffix: String): Boolean = isCurrentProcess(suffix)
}
