package cache

import android.content.Context
import com.google.gson.Gson
import com.lorrenia.quasato.core.toolkit.App
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The objects the app keeps on disk: each as JSON under its key, in the store that
 * RxSchedulers.cache keeps streams in, so RxSchedulers.fromCache reads them back.
 */
class CacheManager private constructor() {

    /** Writes the object under the key, off the main thread. */
    fun saveObject(key: String, value: Any): Disposable = Completable.fromAction {
        App.getContext().getSharedPreferences(STORE, Context.MODE_PRIVATE).edit()
            .putString(key, Gson().toJson(value)).apply()
    }.subscribeOn(Schedulers.io()).subscribe({}, {})

    fun put(key: String, value: Any): Disposable = saveObject(key, value)

    /** Opens the store at the app's start, so the first read doesn't wait for it. */
    fun init(context: Context) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE)
    }

    companion object {
        const val STORE = "rx_cache"
        private val INSTANCE = CacheManager()

        @JvmStatic
        fun getInstance(): CacheManager = INSTANCE
    }
}
