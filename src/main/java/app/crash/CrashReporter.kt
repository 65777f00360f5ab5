/*
 * Records crash-shield reports and, when SDK reporting is on, analyzes each error and saves it as
 * crash data. Nothing happens until enable() is called, and the main-thread rethrow runs only when
 * isDebug() allows it.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import diagnostics.CrashAnalyzer
import diagnostics.CrashData
import java.util.Collections
import java.util.WeakHashMap
import sdk.SdkSettings

object CrashReporter {
    private var enabled = false
    /**
     * Weak keys let a reported object be collected once nothing else holds it, after which
     * isReported returns false for it.
     */
    private val reportedObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(error: Throwable?, extra: Any) {
        if (!enabled) return

        // The object is marked even when SDK reporting is off, so isReported reflects attempts
        // rather than saved records.
        reportedObjects.add(extra)
        if (SdkSettings.isReportingEnabled()) {
            CrashAnalyzer.analyze(error)

            CrashData.Factory.create(error, CrashData.Type.CrashShield).save()
        }
        throwOnMainThread(error)
    }

    @JvmStatic
    fun isReported(extra: Any) = reportedObjects.contains(extra)

    @JvmStatic
    fun throwOnMainThread(s: Throwable?) {
        if (isDebug()) {
            Handler(Looper.getMainLooper()).post {
                throw RuntimeException(s)
            }
        }
    }

    // Rethrowing on the main thread is switched off.
    @JvmStatic
    fun isDebug(): Boolean {
        return false
    }
}
