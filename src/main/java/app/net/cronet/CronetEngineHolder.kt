/*
 * Keeps one lazily built Cronet engine that is available only after Play Services has installed
 * the Cronet provider. installProviderAsync starts the install, and its completion sets a volatile
 * ready flag. getEngine returns null until that flag is true, then builds the engine once under a
 * lock and reuses it.
 */
package app.net.cronet

import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.Task
import com.lorrenia.quasato.core.toolkit.App
import java.io.File
import org.chromium.net.CronetEngine

object CronetEngineHolder {
    private var engine: CronetEngine? = null
    @Volatile
    private var cronetReady = false

    fun getEngine(): CronetEngine? {
        if (!cronetReady) {
            return null
        }
        if (engine == null) {
            synchronized(this) {
                if (engine == null) {
                    val builder = CronetEngine.Builder(App)
                    // init cache
                    val cacheDir = File(App.cacheDir, "cronetcache")
                    // If the cache directory is missing and cannot be created, the HTTP cache is
                    // disabled rather than given an unusable storage path. 100 * 1024 * 1024 is
                    // 100 MiB.
                    if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                        builder.enableHttpCache(
                            CronetEngine.Builder.HTTP_CACHE_DISABLED,
                            100 * 1024 * 1024L
                        )
                    } else {
                        builder.setStoragePath(cacheDir.absolutePath)
                            .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, 100 * 1024 * 1024L)
                    }
                    // init quic and http2
                    try {
                        engine = builder.addQuicHint("quic.app.example", 443, 443)
                            .enableQuic(true)
                            .enableHttp2(true)
                            .build()
                    } catch (e: Throwable) {
                        // A failed build clears the ready flag, so later calls return null until a
                        // provider install succeeds again.
                        cronetReady = false
                    }
                }
            }
        }
        return engine
    }

    fun installProviderAsync() {
        CronetProviderInstaller.installProvider(App).addOnCompleteListener {
            onPlayServicesInstalled(it)
        }
    }

    private fun onPlayServicesInstalled(task: Task<Void>) {
        cronetReady = task.isSuccessful
    }
}
