package smlog

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.shared.log.db.LogEntity
import com.lorrenia.quasato.shared.log.db.SMLogDataBase
import com.lorrenia.quasato.shared.log.server.ApiService
import com.lorrenia.quasato.shared.log.server.ReportRequest
import com.lorrenia.quasato.user.UserManager
import kotlinx.coroutines.runBlocking
import service.ServiceBuilder
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The app's own log: each line is kept on the device for the signed-in user ([SMLogDataBase], as
 * much and as long as [LogConfig] says), read back by time, and uploaded to the API's client log
 * report, which drops the lines it took.
 */
class SMLog {
    companion object {
        private const val UPLOAD_BATCH = 200

        private val executor = Executors.newSingleThreadExecutor { Thread(it, "smlog") }
        private val main = Handler(Looper.getMainLooper())
        private val uploadPending = AtomicBoolean(false)

        @Volatile
        private var context: Context? = null

        internal fun install(context: Context) {
            this.context = context
        }

        private fun dao() = SMLogDataBase.getDatabase(context ?: App.INSTANCE).logDao()

        /** Keeps an info line of [tag]. */
        fun i(tag: String, msg: String) {
            val entity = LogEntity(
                logContent = msg, logCategory = tag, logLevel = "I", logTimestamp = System.currentTimeMillis(),
                appVersion = appinfo.AppConfig.versionName, userId = UserManager.getUserId()
            )
            executor.execute {
                val dao = dao()
                dao.insert(entity)
                val over = dao.count() - LogConfig.current.maxSize
                if (over > 0) dao.deleteOldest(over)
            }
        }

        /**
         * Uploads the signed-in user's lines kept up to [time] (seconds), a batch at a time; [type]
         * tells what asked for it (0: a developer's test). Calls made while an upload runs join it.
         */
        fun upload(type: Int, time: Long) {
            if (!uploadPending.compareAndSet(false, true)) return
            executor.execute {
                try {
                    val userId = UserManager.getUserId()
                    val api = ServiceBuilder.Builder(App.INSTANCE).build(ApiService::class.java)
                    while (true) {
                        val lines = dao().queryUntil(time * 1000, userId, UPLOAD_BATCH)
                        if (lines.isEmpty()) break
                        val request = ReportRequest().apply {
                            this.userId = userId?.toLongOrNull() ?: 0L
                            timeStamp = time
                            logs = lines.map { line ->
                                ReportRequest.LogEntry().apply {
                                    logId = line.id?.toString()
                                    logContent = line.logContent
                                    logLevel = line.logLevel
                                    logCategory = line.logCategory
                                    logTimestamp = line.logTimestamp
                                    app = App.INSTANCE.packageName
                                    appVersion = line.appVersion
                                    osVersion = Build.VERSION.RELEASE
                                }
                            }
                        }
                        val result = runBlocking { api.reportLog(request) }
                        if (result.error != 0) break
                        dao().delete(lines.mapNotNull { it.id })
                        if (lines.size < UPLOAD_BATCH) break
                    }
                } catch (e: Exception) {
                    // Not sent: the lines stay for the next upload.
                } finally {
                    uploadPending.set(false)
                }
            }
        }

        /** The lines of [userId] kept from [start] to [end] (ms), handed to [callback] on the main thread. */
        fun queryLocalLogs(start: Long, end: Long, userId: String?, callback: (List<LogEntity>?) -> Unit) {
            executor.execute {
                val list = try { dao().query(start, end, userId) } catch (e: Exception) { null }
                main.post { callback(list) }
            }
        }
    }
}
