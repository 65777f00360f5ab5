/*
 * Each loadTemplate call launches on a shared IO scope, fetches the url with OkHttp, buffers the
 * whole body in memory while reporting percent progress, then parses it as UTF-8 JSON into a
 * PAGTemplate. Exceptions other than cancellation end in onDownloadError. cancel stops every
 * running load at once and swaps in a fresh scope, so that later loads still run.
 */
package template

import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.shared.models.bean.PAGTemplate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.ByteArrayOutputStream

/** Downloads a PAG template's description from its url and reads it, reporting progress; the callbacks run off the main thread. */
class TemplateLoader {
    interface Callback {
        fun onStart(templateId: Long, data: Any?)
        fun onPending(templateId: Long, progress: Int, data: Any?)
        fun onDownloadProgress(templateId: Long, progress: Int, data: Any?)
        fun onDownloadSuccess(templateId: Long, pagTemplate: PAGTemplate, data: Any?)
        fun onDownloadError(templateId: Long, errorMsg: String, data: Any?)
    }

    private val client = OkHttpClient()
    /**
     * A var so that cancel can replace it; the SupervisorJob keeps one load's failure from
     * cancelling the others.
     */
    private var scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun loadTemplate(templateId: Long, version: Int, url: String?, data: Any?, callback: Callback): Job = scope.launch {
        callback.onStart(templateId, data)
        callback.onPending(templateId, 0, data)
        try {
            // A null url becomes an empty string, which the request builder rejects; that
            // exception reaches onDownloadError.
            client.newCall(Request.Builder().url(url ?: "").build()).execute().use { response ->
                val body = response.body ?: throw IllegalStateException("template $templateId v$version: HTTP ${response.code}")
                if (!response.isSuccessful) throw IllegalStateException("template $templateId v$version: HTTP ${response.code}")
                val total = body.contentLength()
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                body.byteStream().use { input ->
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        // contentLength is -1 when the size is unknown, so progress is reported
                        // only for a known size; 4096 of 8192 bytes gives 50.
                        if (total > 0) callback.onDownloadProgress(templateId, (out.size() * 100 / total).toInt(), data)
                    }
                }
                callback.onDownloadSuccess(templateId, Gsons.gson.fromJson(out.toString(Charsets.UTF_8.name()), PAGTemplate::class.java), data)
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            callback.onDownloadError(templateId, e.message ?: "", data)
        }
    }

    fun cancel() {
        scope.cancel()
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}
