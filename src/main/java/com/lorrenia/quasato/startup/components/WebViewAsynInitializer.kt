/*
 * On Android P and later, checks whether this process's WebView data directory is already locked,
 * and WebViewMainInitializer declares this class as a dependency. It probes webview_data.lock
 * inside app_webview_ plus the process name, under the app data dir. If the lock cannot be taken,
 * the lock file is deleted and created again empty. Errors are logged, and those outside the reset
 * step are also reported.
 */
package com.lorrenia.quasato.startup.components

import android.content.Context
import android.os.Build
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.core.toolkit.NetworkUtils2
import com.lorrenia.startup.AppInitializer
import crash.ErrorReporter
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import startupconfig.Process

/**
 * 异步初始化 WebView
 *
 */
@Process(process = ["", ":partyUnity", ":AppMetrica"])
class WebViewAsynInitializer : AppInitializer<Unit>() {
    override fun waitOnMainThread(): Boolean = false

    override fun callCreateOnMainThread(): Boolean = false

    /**
     * 在 Android P 中，每一个进程不能使用相同的 Web 存储目录
     * @see [WebView.setDataDirectorySuffix]
     *
     */
    override fun create(context: Context) {
        // Per-process data directory suffixes exist only from P on, so there is nothing to check
        // below it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val pName = NetworkUtils2.getProcessNameCompat()
        // 开始检查 WebView 数据目录是否保存正确
        try {
            // WebView keeps suffixed data under app_webview_ plus the suffix, and
            // WebViewMainInitializer uses the same process name as its suffix, so this is that
            // process's directory.
            val dataDir = File(context.dataDir, "app_webview_$pName")
            val dataLockFile = File(dataDir, "webview_data.lock")
            var needResetWebView = false
            // 如果之前已经创建了锁定文件，开始尝试获取锁
            if (dataLockFile.exists()) {
                // The file is opened only when it already exists, so opening it in rw mode here
                // does not create it; use closes it afterwards.
                RandomAccessFile(dataLockFile, "rw").use { access ->
                    val fc: FileChannel = access.channel
                    try {
                        // tryLock never blocks: it returns null when another process holds the
                        // lock, and throws when this process already holds an overlapping one.
                        val lock = fc.tryLock()
                        // 如果获取锁成功，说明没有其他进程使用这个目录，将锁释放；否则需要重建
                        if (lock != null) {
                            lock.close()
                        } else {
                            needResetWebView = true
                        }
                    } catch (ex: Exception) {
                        // 如果有异常，说明存在两个进程共用一个目录，需要重建
                        needResetWebView = true
                    }
                }
            }
            // 如果需要重建，那么删除掉 lock 文件，重新创建
            if (needResetWebView) {
                // A failed delete or create is only logged, not reported; deleteOnExit removes the
                // new file only at a normal VM exit.
                try {
                    dataLockFile.delete()
                    dataLockFile.createNewFile()
                    dataLockFile.deleteOnExit()
                } catch (ex: Exception) {
                    AppLogger.e("WebView init failed", ex)
                }
            }
        } catch (ex: Exception) {
            // Covers failures outside the reset step, such as opening the lock file; these are
            // logged and also sent to ErrorReporter.
            AppLogger.e("WebView init failed", ex)
            ErrorReporter.reportException(ex)
        }
    }
}
