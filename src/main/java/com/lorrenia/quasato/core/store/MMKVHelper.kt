/*
 * Opens MMKV stores, initializing MMKV on demand and copying data out of legacy SharedPreferences
 * the first time a store is opened. getMmkv and openWithRetry try once and, only when MMKV throws
 * the IllegalStateException with the not-initialized message, call initialize and retry once; any
 * other failure becomes null, and the trailing !! turns it into a NullPointerException. Migration
 * progress lives inside each store under key_mmkv_migrate_version.
 */
package com.lorrenia.quasato.core.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.facebook.soloader.SoLoader
import com.tencent.mmkv.MMKV
import com.lorrenia.quasato.core.toolkit.App
import config.AppConfig
import java.io.File

@SuppressLint("NewApi")
object MMKVHelper {

    // Folders in which legacy SharedPreferences xml files may live
    private val sharedPrefsDirs by lazy {
        ArrayList<String>().apply {
            add("${App.INSTANCE.applicationInfo.dataDir}/shared_prefs")
            // deviceProtectedDataDir exists only from API 24, so the second folder is added only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                add("${App.INSTANCE.applicationInfo.deviceProtectedDataDir}/shared_prefs")
            }
        }
    }

    /**
     * Checks for the xml file on disk, so getSharedPreferences is never called for a name that was
     * never written.
     */
    private fun legacyPrefsExist(name: String): Boolean {
        return sharedPrefsDirs.any { dir -> File(dir, "$name.xml").exists() }
    }

    private fun initWithSoLoader() {
        SoLoader.init(App.INSTANCE, false)
        // The LibLoader makes MMKV load its native libraries through SoLoader.
        MMKV.initialize(App.INSTANCE, MMKV.LibLoader { loadLibrary(it) })
    }

    private fun loadLibrary(libName: String) {
        SoLoader.loadLibrary(libName)
    }

    private fun openMmkv(name: String): MMKV? {
        return MMKV.mmkvWithID(name)
    }

    private fun migrateAndOpen(
        oldName: String,
        newName: String,
        migrate: ((oldPreferences: SharedPreferences, mmkv: MMKV) -> Int)?
    ): MMKV? {
        return MMKV.mmkvWithID(newName)?.also { mmkv ->
            val version = mmkv.decodeInt("key_mmkv_migrate_version", 0)
            // 0 is both the default and "not migrated yet"; any stored version skips migration for
            // good.
            if (version == 0) {
                if (legacyPrefsExist(oldName)) {
                    val sp = App.INSTANCE.getSharedPreferences(oldName, Context.MODE_PRIVATE)
                    // A custom migrate lambda reports how many entries it moved; without one,
                    // importFromSharedPreferences copies the whole file.
                    val count = if (migrate != null) migrate(sp, mmkv) else mmkv.importFromSharedPreferences(sp)
                    // Only a positive count marks the store done, so a file that yields 0 entries
                    // is read again on the next open.
                    if (count > 0)
                        mmkv.encode("key_mmkv_migrate_version", AppConfig.getVersionCode())
                } else {
                    // With no old file there is nothing to copy, so the current version code is
                    // recorded at once.
                    mmkv.encode("key_mmkv_migrate_version", AppConfig.getVersionCode())
                }
            }
        }
    }

    fun getMmkv(name: String): MMKV {
        return try {
            openMmkv(name)
        } catch (throwable: Throwable) {
            // A second failure inside this retry is not caught and propagates to the caller.
            if (throwable is IllegalStateException && throwable.message == "You should Call MMKV.initialize() first.") {
                initialize()
                openMmkv(name)
            } else null
        }!!
    }

    fun initialize() {
        try {
            // API 23 and below always load MMKV through SoLoader.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                initWithSoLoader()
            } else {
                MMKV.initialize(App.INSTANCE)
            }
        } catch (e: Throwable) {
            // Fallback when the default initialization throws; a failure here is not caught.
            initWithSoLoader()
        }
    }

    /**
     * newName defaults to oldName so the store keeps the preferences' name, and a null migrate
     * uses MMKV's own import.
     */
    fun openWithRetry(
        oldName: String,
        newName: String = oldName,
        migrate: ((oldPreferences: SharedPreferences, mmkv: MMKV) -> Int)? = null
    ): MMKV {
        return try {
            migrateAndOpen(oldName, newName, migrate)
        } catch (throwable: Throwable) {
            if (throwable is IllegalStateException && throwable.message == "You should Call MMKV.initialize() first.") {
                initialize()
                migrateAndOpen(oldName, newName, migrate)
            } else null
        }!!
    }

    class MMKVMigrateException : Exception()
}
