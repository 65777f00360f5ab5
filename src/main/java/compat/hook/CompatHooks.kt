/*
 * Installs reflective workarounds on framework internals. Toast and fragment-host handlers are
 * swapped for a SafeHandler wrapping the original, so exceptions from their messages are logged.
 * On API 27–28, the process-wide IActivityManager is replaced by a proxy that forwards every call
 * but swallows exceptions from reportSizeConfigurations. Each hook logs and gives up when a field
 * is missing or of another type, and the handler hooks report success as a Boolean.
 */
package compat.hook

import android.app.ActivityManager
import android.os.Build
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentHostCallback
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * 兼容性处理
 *
 * 包括兼容新旧设备差异等
 *
 * [SafeHandler]
 */
object CompatHooks {

    /**
     * Walks Toast.mTN to its mHandler field and replaces that handler in place with a SafeHandler
     * around it. Any Throwable from the reflection is logged and yields false.
     */
    private fun hookToastHandler(toast: Toast): Boolean {
        return try {
            val tn = Toast::class.java.getDeclaredField("mTN").apply {
                isAccessible = true
            }.get(toast)
            val activityHandler = tn.javaClass.getDeclaredField("mHandler").apply {
                isAccessible = true
            }
            val host = activityHandler.get(tn) as Handler
            activityHandler.set(tn, SafeHandler(host))
            true
        } catch (e: Throwable) {
            Log.e(TAG, "hook error", e)
            false
        }
    }

    /**
     * Forwards each proxied call to the real instance. args is null for methods without
     * parameters, hence the two invoke forms. Only reportSizeConfigurations has its exceptions
     * caught, and it then returns null; failures of any other method propagate to the caller.
     */
    private fun invokeActivityManagerProxy(
        iamInstance: Any,
        proxy: Any?, method: Method, args: Array<Any>?
    ): Any? {
        // 忽略 reportSizeConfigurations 抛出的异常
        if (method.name == "reportSizeConfigurations") {
            var result: Any?
            try {
                result = if (args == null) {
                    method.invoke(iamInstance)
                } else {
                    method.invoke(iamInstance, *args)
                }
            } catch (e: Exception) {
                result = null
            }

            return result
        } else {
            return if (args == null) {
                method.invoke(iamInstance)
            } else {
                method.invoke(iamInstance, *args)
            }
        }
    }

    /**
     * Active only from KITKAT (19) through N (24); outside that range the toast is left alone and
     * false is returned.
     */
    fun hookToast(toast: Toast): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
            Build.VERSION.SDK_INT > Build.VERSION_CODES.N
        ) {
            return false
        }
        return hookToastHandler(toast)
    }

    /**
     * Follows FragmentActivity.mFragments to its mHost and swaps the host's mHandler, read through
     * FragmentHostCallback, for a SafeHandler. It returns false after logging any reflective
     * failure.
     */
    fun hookFragmentHandler(activity: FragmentActivity): Boolean {
        return try {
            val fragment = FragmentActivity::class.java.getDeclaredField("mFragments").apply {
                isAccessible = true
            }.get(activity)
            val host = fragment::class.java.getDeclaredField("mHost").apply {
                isAccessible = true
            }.get(fragment)
            val activityHandler = FragmentHostCallback::class.java.getDeclaredField("mHandler").apply {
                isAccessible = true
            }
            val context = activityHandler.get(host) as Handler
            activityHandler.set(host, SafeHandler(context))
            true
        } catch (e: Throwable) {
            Log.e(TAG, "hook error", e)
            false
        }
    }

    /**
     * Runs only for O_MR1 (27) and P (28). The mInstance field is declared on the singleton's
     * superclass; if the singleton, that superclass or the current instance is null, the method
     * returns without hooking.
     */
    fun hookActivityManagerIfNeeded() {
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O_MR1..Build.VERSION_CODES.P) {
            try {
                val activityManagerSingletonField =
                    ActivityManager::class.java.getDeclaredField("IActivityManagerSingleton")
                activityManagerSingletonField.isAccessible = true
                val singleton = activityManagerSingletonField.get(null) ?: return
                val singletonClass = singleton.javaClass.superclass ?: return
                val mInstanceField = singletonClass.getDeclaredField("mInstance")
                mInstanceField.isAccessible = true
                val iamInstance = mInstanceField.get(singleton) ?: return
                val iamClass = Class.forName("android.app.IActivityManager")
                mInstanceField.set(
                    singleton, Proxy.newProxyInstance(
                        iamClass.classLoader, arrayOf(iamClass)
                    ) { proxy, method, args ->
                        invokeActivityManagerProxy(iamInstance, proxy, method, args)
                    })
            } catch (ignored: Throwable) {
                Log.e(TAG, "maybeHookActivityManager ERROR", ignored)
            }

        }
    }

    private val TAG = CompatHooks::class.java.simpleName
}
