// Stand-in for the offline web-package SDK (webpatch; the SDK can't be had). It keeps the app's web
// pages for use offline: on start it asks the server which packages are newer than those in its
// folder, downloads each zip (from its URL, or from the first served host) and unpacks it into
// DIR/NAME, noting the version in DIR/NAME/.version.
package webpatch

import android.content.Context
import android.util.Log
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import webpatchapi.PatchList
import webpatchapi.PatchListRequest
import webpatchapi.ServerList
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.zip.ZipInputStream

object GuideHelper {
    private const val TAG = "WebPatch"
    private var config: WebPatchConfig? = null
    private var running: Disposable? = null

    @JvmStatic
    fun init(context: Context, config: WebPatchConfig) {
        this.config = config
    }

    /** Starts bringing the packages up to date in the background. */
    @JvmStatic
    fun start() {
        val config = config ?: throw IllegalStateException("GuideHelper.init first")
        running?.dispose()
        running = Observable.zip(
            config.api.getServerList().onErrorReturnItem(ServerList()),
            config.api.getPatchList(PatchListRequest(installedVersions(File(config.dir)))),
            BiFunction { servers: ServerList, list: PatchList -> servers to list },
        )
            .subscribeOn(Schedulers.io())
            .subscribe({ (servers, list) -> update(config, servers, list) }, { Log.w(TAG, "no package list", it) })
    }

    /** The version of each package in the folder. */
    @JvmStatic
    fun installedVersions(dir: File): Map<String, Int> =
        dir.listFiles { f -> f.isDirectory }.orEmpty().associate { pack ->
            pack.name to (File(pack, ".version").takeIf { it.exists() }?.readText()?.trim()?.toIntOrNull() ?: 0)
        }

    private fun update(config: WebPatchConfig, servers: ServerList, list: PatchList) {
        val dir = File(config.dir)
        val installed = installedVersions(dir)
        val client = OkHttpClient.Builder().callTimeout(config.timeoutMs, TimeUnit.MILLISECONDS).build()
        for (patch in list.patches) {
            if (patch.name.isEmpty() || patch.version <= (installed[patch.name] ?: 0)) continue
            val url = if (patch.url.startsWith("http")) patch.url
            else servers.servers.firstOrNull()?.trimEnd('/')?.plus("/" + patch.url.trimStart('/')) ?: continue
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} for $url")
                    val target = File(dir, patch.name)
                    target.deleteRecursively()
                    unzip(response.body!!.byteStream(), target)
                    File(target, ".version").writeText(patch.version.toString())
                }
            } catch (e: Exception) {
                Log.w(TAG, "package ${patch.name} not updated", e)
            }
        }
    }

    private fun unzip(input: java.io.InputStream, target: File) {
        val root = target.canonicalFile
        ZipInputStream(input).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                val out = File(root, entry.name).canonicalFile
                if (!out.path.startsWith(root.path + File.separator)) continue
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
            }
        }
    }
}
