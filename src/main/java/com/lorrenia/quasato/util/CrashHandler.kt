/*
 * Installs itself as the process-wide uncaught exception handler and watches for crashes that come
 * soon after launch or soon after one another. Each crash becomes a timestamped CrashEntity. A
 * crash soon after launch is parked in the "latest_crash" preferences, and a second one on a later
 * launch triggers cleanup and an analytics event. Other crashes are appended to a list that is
 * persisted as JSON. install must run first so the list is reloaded, and every crash is finally
 * passed on to the handler that was in place before.
 */
package com.lorrenia.quasato.util

import android.content.Context
import android.text.TextUtils
import app.prefs.AppPrefs
import app.util.collections.a_2
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.GsonUtils
import com.lorrenia.quasato.manager.SessionManager
import common.CacheManager
import crash.ChainedCrashHandler
import analytics.AnalyticsTracker

object CrashHandler : Thread.UncaughtExceptionHandler {

    private var previousHandler: ChainedCrashHandler? = null
    private val prefs = App.getSharedPreferences("latest_crash", Context.MODE_PRIVATE)

    @JvmStatic
    val startTime = System.currentTimeMillis()

    /**
     * In-memory copy of the "sequence_crash" JSON list; loadSequenceCrashes fills it and
     * saveSequenceCrashes rewrites it whole.
     */
    private val crashList = arrayListOf<CrashEntity>()

    /**
     * 安装Hander
     */
    fun install() {
        try {
            val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
            // Keeps a repeated install from wrapping this object as its own previous handler.
            if (oldHandler != this) {
                previousHandler = ChainedCrashHandler(oldHandler)
                Thread.setDefaultUncaughtExceptionHandler(this)
            }
        } catch (e: Throwable) {
            android.util.Log.e("AutoCleanCrashHandler",
                    "Error while setting the default uncaught exception handler",
                    e)
        }
        // Uses a separate try so a failure while setting the handler does not stop the crash list
        // from loading.
        try {
            loadSequenceCrashes()
        } catch (e: Throwable) {
            android.util.Log.e("AutoCleanCrashHandler",
                    "Error while setting the default uncaught exception handler",
                    e)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            val crash = CrashEntity.create(e)
            // 启动后十秒内的崩溃
            val lastLaunchCrash = getPref("fast_crash")
            // Example: a crash 4 s after startTime counts as recent, one at 12 s does not. The
            // first recent crash only stores its JSON. If an earlier launch already stored one,
            // cleanup runs, the slot is emptied and the stored JSON is reported, not the current
            // crash.
            if (crash.isRecentCrash) {
                if (TextUtils.isEmpty(lastLaunchCrash)) {
                    putPref("fast_crash", GsonUtils.toJson(crash))
                } else {
                    cleanupAfterFastCrash()
                    putPref("fast_crash", "")
                    reportCrash("fastCrashInfo", lastLaunchCrash, "fastCrashInfo")
                }
            }
            val lastSequenceCrash = crashList
            // A crash within 20 s of any listed crash counts as frequent. In that case cleanup
            // runs, the persisted list is emptied and reported, and the current crash is not
            // added; otherwise it is appended and the list saved.
            if (crash.isFrequent(lastSequenceCrash)) {
                cleanupAfterFastCrash()
                val sequenceCrashes = getPref("sequence_crash")
                putPref("sequence_crash", "")
                reportCrash("frequentlyCrashInfo", sequenceCrashes,
                        "faequentlyCrashInfo")
            } else {
                crashList.add(crash)
                saveSequenceCrashes()
            }
        } catch (ignored: Throwable) {
        }
        // The catch above swallows any bookkeeping failure, so this delegation is always reached.
        previousHandler?.uncaughtException(t, e)
    }

    /**
     * Shared reaction to both crash patterns: it clears the cache manager, marks privacy as
     * accepted and clears the session.
     */
    private fun cleanupAfterFastCrash() {
        CacheManager.getInstance().clear()
        AppPrefs.setPrivacyAccepted(true)
        SessionManager.clearSession()
    }

    private fun reportCrash(eventName: String, key: String?, value: String) {
        val params = a_2<String?, Any>(2)
        // The stored crash JSON becomes the key and the event label the value, e.g. {"<crash
        // json>": "fastCrashInfo"}.
        params[key] = value
        AnalyticsTracker.getInstance().logEvent(eventName, null, null, params)
        try {
            // Holds the crashing thread for one second before control returns to uncaughtException
            // and the previous handler.
            Thread.sleep(1000L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }

    private fun loadSequenceCrashes() {
        val crashes = getPref("sequence_crash")
        // A missing or empty preference, or JSON that parses to null or an empty list, leaves the
        // in-memory list unchanged.
        if (TextUtils.isEmpty(crashes)) return
        val target = GsonUtils.fromJsonList(crashes, CrashEntity::class.java)
        if (target == null || target.isEmpty()) return
        crashList.clear()
        crashList.addAll(target)
    }

    private fun getPref(key: String) = prefs.getString(key, "")

    private fun saveSequenceCrashes() {
        // Nothing is written for an empty list, so an emptied "sequence_crash" stays empty.
        if (crashList.size > 0) {
            val jsonT = GsonUtils.toJson(crashList)
            putPref("sequence_crash", jsonT)
        }
    }

    /**
     * 异步存数据
     */
    private fun putPref(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * The throwable is transient, so Gson leaves it out and the persisted JSON carries only the
     * timestamp; a reloaded entity prints a null message.
     */
    class CrashEntity private constructor(@Transient private var throwable: Throwable?) {

        private var timestamp: Long

        init {
            timestamp = System.currentTimeMillis()
        }

        val isRecentCrash: Boolean
            get() = Math.abs(timestamp - startTime) < 10000L

        fun isCloseTo(entity: CrashEntity?): Boolean {
            if (entity == null) return false
            // The check is symmetric: 100000 and 115000 differ by 15000 ms, under 20000, so each
            // is close to the other.
            return Math.abs(entity.timestamp - timestamp) < 20000L
        }

        /**
         * Returns true at the first close entry and false for a null or empty list. Reloaded
         * entries hold wall-clock times from earlier launches.
         */
        fun isFrequent(crashList: ArrayList<CrashEntity>?): Boolean {
            if (crashList == null) return false
            if (crashList.size <= 0) return false
            var result = false
            if (crashList.isNotEmpty()) {
                for (crash in crashList) {
                    result = crash.isCloseTo(this)
                    if (result) {
                        break
                    }
                }
            }
            return result
        }

        override fun toString(): String {
            return "crash:" + throwable?.message + ", time:" + timestamp
        }

        companion object CrashEntityFactory {

            fun create(ex: Throwable): CrashEntity {
                return CrashEntity(ex)
            }

        }

    }

}
