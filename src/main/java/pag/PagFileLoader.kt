package pag

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.libpag.PAGFile
import java.io.File
import java.io.FileNotFoundException
import java.net.URL

/** Reads PAG animation files off the main thread and hands them to the main thread. */
object PagFileLoader {

    /** The PAG file at [assetPath] in the app's assets; an error when it can't be read. */
    @JvmStatic
    fun load(context: Context, assetPath: String): Observable<PAGFile> {
        val assets = context.applicationContext.assets
        return Observable.fromCallable { PAGFile.Load(assets, assetPath) ?: throw FileNotFoundException(assetPath) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /** [load] from the assets under the name the live recommend cards call. */
    @JvmStatic
    fun loadPagFile(context: Context, assetPath: String): Observable<PAGFile> = load(context, assetPath)

    /** [load] from the assets under the name the supernova card calls. */
    @JvmStatic
    fun loadAsset(context: Context, assetPath: String): Observable<PAGFile> = load(context, assetPath)

    /**
     * The PAG file at [url]: a file on this device, or one fetched from the web into the cache
     * first; an error when it can't be read.
     */
    @JvmStatic
    fun load(url: String?): Observable<PAGFile> =
        Observable.fromCallable {
            val path = url ?: throw FileNotFoundException("no PAG url")
            val local = if (path.startsWith("http://") || path.startsWith("https://")) download(path) else path
            PAGFile.Load(local) ?: throw FileNotFoundException(path)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /** Fetches the file once into the cache folder, named by the url's hash. */
    private fun download(url: String): String {
        val file = File(App.getAppContext().cacheDir, "pag-" + url.hashCode().toUInt() + ".pag")
        if (!file.isFile) {
            val part = File(file.path + ".part")
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
        }
        return file.path
    }
}
