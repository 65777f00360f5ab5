package hippybundle

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.feature.hippy.cache.bean.BundleInfo
import com.lorrenia.quasato.feature.hippy.network.ApiService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import service.ServiceBuilder
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The Hippy pages' bundle loader: a page asks for a bundle by name ("common" for the engine's own), and the loader looks it
 * up in the app's pack list (`h5/hybrid-app/pack-list`) and hands the page its file to load (a link, path type 1), or
 * tells it that the bundle is missing or the list could not be had.
 */
object ColorUtils {

    /** What the loader tells a page that asked for a bundle. */
    interface Listener {
        fun onLoadRequest(name: String, path: String, pathType: Int, isCache: Boolean)
        fun onPageError(name: String, errorCode: Int, errorMsg: String?)
        fun onResourceCache(name: String, url: String?, path: String, pathType: Int, isCache: Boolean)
        fun onResourceError(name: String, url: String?, errorCode: Int, errorMsg: String?)
        fun onBundleError(code: Int, errorMsg: String?)
        fun onBundleUpdated(bundleInfo: BundleInfo)
    }

    const val PATH_TYPE_URL = 1
    const val ERROR_NO_BUNDLE = 404
    const val ERROR_PACK_LIST = -1

    private val listeners = CopyOnWriteArraySet<Listener>()
    private var api: ApiService? = null

    /** Makes the loader's API service for the page that opens, at the API's address now. */
    fun prepare() {
        api = ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java)
    }

    fun loadBundle(name: String, listener: Listener) {
        listeners.add(listener)
        (api ?: ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java).also { api = it }).getCacheConfig(null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ config ->
                if (!listeners.contains(listener)) return@subscribe
                val bundle = if (name == "common") config?.commonBundle else config?.businessBundles?.firstOrNull { it.name == name }
                val url = (bundle?.coreBundleFile ?: bundle?.bundleFiles?.firstOrNull())?.url
                if (bundle == null || url.isNullOrEmpty()) {
                    listener.onPageError(name, ERROR_NO_BUNDLE, "no bundle $name")
                } else {
                    listener.onBundleUpdated(bundle)
                    listener.onLoadRequest(name, url, PATH_TYPE_URL, false)
                }
            }, { error ->
                if (listeners.contains(listener)) listener.onPageError(name, ERROR_PACK_LIST, error.message)
            })
    }

    /** The page is gone: nothing more is told to it. */
    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }
}
