/*
 * Measures this app's storage use on Android O and later and reports it, skipping unless forced or
 * a day has passed since the saved scan time. scanIfDue checks that time and hands
 * collectStorageStats to a background thread. That call queries per-uid sizes in megabytes, sends
 * them to StatsTracker and the optional reporter, and saves the scan time. It then lists the
 * biggest directories with du when the data or external cache size passes a threshold. The
 * volatile scanning flag is set before the due check and cleared only at the end of
 * collectStorageStats.
 */
package com.lorrenia.quasato.core.apm.stats

import android.app.usage.StorageStatsManager
import android.os.Build
import android.os.Process
import android.os.storage.StorageManager
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import prefs.CleanupPrefs
import report.ErrorReporter
import threads.ThreadUtils
import tracker.StatsEventType
import tracker.StatsTracker
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit

/**
 * 用户存储空间统计
 */
internal object StorageStats {
    @Volatile
    private var scanning: Boolean = false

    private var reporter: ((String, Map<String, Any>) -> Unit)? = null

    fun scanIfDue(force: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        if (scanning) return

        scanning = true
        val now = System.currentTimeMillis()
        // The scan is due once a full day (86,400,000 ms) has passed, e.g. a saved time of 0 and a
        // current time of 90,000,000 qualifies.
        if (force || now - CleanupPrefs.storageScanTime() >= TimeUnit.DAYS.toMillis(1)) {
            ThreadUtils.runAsync({ collectStorageStats(now, force) }, watchExecTime = true)
        }
    }

    fun setReporter(reporter: ((String, Map<String, Any>) -> Unit)?) {
        StorageStats.reporter = reporter
    }

    private fun collectStorageStats(now: Long, force: Boolean) {
        val app = AppContextHolder.appContext()
        val storage = app.getSystemService(StorageStatsManager::class.java)
        val stats = storage.queryStatsForUid(StorageManager.UUID_DEFAULT, Process.myUid())

        // Sizes are bytes divided by 1048576, so whole megabytes rounded down; app_used is always
        // kept, while the other entries are added only when they come to at least 1 MB.
        val statsMap = mutableMapOf<String, Any>("app_used" to stats.appBytes / 1048576L)
        (stats.dataBytes / 1048576L)
            .takeIf { it > 0 }
            ?.let { statsMap["data_used"] = it }
        (stats.cacheBytes / 1048576L)
            .takeIf { it > 0 }
            ?.let { statsMap["cache_used"] = it }

        (externalCacheBytes(stats) / 1048576L)
            .takeIf { it > 0 }
            ?.let { statsMap["external"] = it }

        if (statsMap.isNotEmpty()) {
            StatsTracker.track(StatsEventType.STORAGE_USAGE_STATS, measureValue = statsMap)
            reporter?.invoke(StatsEventType.STORAGE_USAGE_STATS.traceName, statsMap)
        }

        CleanupPrefs.saveStorageScanTime(now)
        // The threshold is 3584 MB of dataBytes, which triggers listing both the data dir and
        // files/download.
        if (force || stats.dataBytes > 3584L * 1048576L) {
            scanLargestFiles("data_used", app.dataDir.absolutePath)
            scanLargestFiles("download", File(app.filesDir, "download").absolutePath)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            (force || externalCacheBytes(stats) > 120L * 1048576L)) {
            scanLargestFiles("external", app.externalCacheDir?.absolutePath)
        }
        scanning = false
    }

    /**
     * Gives 0 below Android S or when the runtime lacks the getter, so callers can compare it
     * against thresholds without a version check.
     */
    private fun externalCacheBytes(stats: android.app.usage.StorageStats): Long =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                stats.externalCacheBytes
            } catch (e: NoSuchMethodError) {
                0L
            }
        } else {
            0L
        }

    /**
     * Runs du to depth 3 in megabytes, sorts by size descending and keeps the top limit lines. It
     * reports them as "sizeM:path" joined by ";", with the root path replaced by ~, and drops
     * entries of 1 MB or less. A null path does nothing, a non-zero exit skips reporting, and any
     * thrown error is wrapped and sent to ErrorReporter.
     */
    fun scanLargestFiles(type: String, dataPath: String?, limit: Long = 100) {
        if (dataPath == null) return
        try {
            // Single-quote the path so the shell treats it as one literal argument
            val process = Runtime.getRuntime().exec(
                arrayOf("/bin/sh", "-c", "du '${dataPath.replace("'", "'\\''")}' -md 3 | sort -nr | head -n $limit")
            )
            if (process.waitFor() != 0) return
            val paths = process.inputStream.use { input ->
                BufferedReader(InputStreamReader(input, Charsets.UTF_8), 8192).useLines {
                    // Each du line is "size<whitespace>path", e.g. "250\t<root>/cache" becomes 250
                    // to "~/cache".
                    it
                        .map { line ->
                            line
                                .split("\\s+".toRegex())
                                .let { it[0].toLong() to it[1].replace(dataPath, "~") }
                        }
                        .filter { it.first > 1 }
                        .toList()
                        .sortedByDescending { it.first }
                        .joinToString(";") { "${it.first}M:${it.second}" }
                }
            }
            reporter?.invoke(
                "dev_storage_overlimit_files", mapOf(
                    "storage_type" to type,
                    "storage_path" to dataPath,
                    "files" to paths
                )
            )
        } catch (t: Throwable) {
            ErrorReporter.report(StorageOverlimitException("type: $type, path: $dataPath", t))
        }

    }

    class StorageOverlimitException(message: String, cause: Throwable) : Exception(message, cause)
}
