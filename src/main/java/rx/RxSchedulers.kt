package rx

import android.os.Handler
import android.os.Looper
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The schedulers of the app's streams: work runs on the io pool and results come back on the main
 * thread. Each transformer applies that to a stream (compose); mainThread and main are the main
 * thread's scheduler itself.
 */
object RxSchedulers {

    private val mainScheduler = MainThreadScheduler()

    /**
     * Keeps each item of a stream, as JSON under the key, and gives the kept item in place of an
     * error (a stream that fails with nothing kept still fails).
     */
    @JvmStatic
    fun <T : Any> cache(key: String, type: Class<T>): ObservableTransformer<T, T> = withCache(key, type)

    /** [cache] for a generic type, as a TypeToken gives it. */
    @JvmStatic
    fun <T : Any> applyCache(key: String, type: java.lang.reflect.Type): ObservableTransformer<T, T> = withCache(key, type)

    /** The same cache, as the props helper names it. */
    @JvmStatic
    fun <T : Any> getCache(key: String, type: java.lang.reflect.Type): ObservableTransformer<T, T> = withCache(key, type)

    @JvmStatic
    fun <T : Any> withCache(key: String, type: java.lang.reflect.Type): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        saveCache(key, upstream).onErrorResumeNext { error: Throwable ->
            val kept = kept<T>(key, type)
            if (kept != null) Observable.just(kept) else Observable.error(error)
        }
    }

    /** The store the kept items are in (cache.CacheManager writes to it too). */
    private fun store() = com.lorrenia.quasato.core.toolkit.App.getContext()
        .getSharedPreferences("rx_cache", android.content.Context.MODE_PRIVATE)

    /** The item kept under the key, or null when none is kept or it can't be read. */
    private fun <T : Any> kept(key: String, type: java.lang.reflect.Type): T? =
        store().getString(key, null)?.let { runCatching { com.google.gson.Gson().fromJson<T>(it, type) }.getOrNull() }

    /**
     * [withCache], told whether the network is up: while it is down the kept item is given at once
     * without asking the upstream, and with nothing kept the stream fails with [offlineMessage].
     */
    @JvmStatic
    fun <T : Any> withCache(key: String, type: java.lang.reflect.Type, networkAvailable: Boolean, offlineMessage: String): ObservableTransformer<T, T> =
        if (networkAvailable) withCache(key, type) else ObservableTransformer { _ ->
            val kept = kept<T>(key, type)
            if (kept != null) Observable.just(kept) else Observable.error(java.io.IOException(offlineMessage))
        }

    /** The stream, keeping each item it gives under the key for [withCache] to give later. */
    @JvmStatic
    fun <T : Any> saveCache(key: String, upstream: Observable<T>): Observable<T> {
        val prefs = store()
        val gson = com.google.gson.Gson()
        return upstream.doOnNext { prefs.edit().putString(key, gson.toJson(it)).apply() }
    }

    /** The item kept under the key (by [cache] or cache.CacheManager), if any: empty when none is kept or it can't be read. */
    @JvmStatic
    fun <T : Any> fromCache(key: String, type: Class<T>): Observable<T> = Observable.defer {
        val kept = kept<T>(key, type)
        if (kept != null) Observable.just(kept) else Observable.empty()
    }

    /** [fromCache] for a generic type, as a TypeToken gives it. */
    @JvmStatic
    fun <T : Any> fromCache(key: String, type: java.lang.reflect.Type): Observable<T> = Observable.defer {
        val kept = kept<T>(key, type)
        if (kept != null) Observable.just(kept) else Observable.empty()
    }

    /** [fromCache] for a generic type under the name the live hall's category cache calls. */
    @JvmStatic
    fun <T : Any> readCache(key: String, type: java.lang.reflect.Type): Observable<T> = fromCache(key, type)

    /** [fromCache] under the name the message lists call. */
    @JvmStatic
    fun <T : Any> loadCache(key: String, type: Class<T>): Observable<T> = fromCache(key, type)

    @JvmStatic fun mainThread(): MainThreadScheduler = mainScheduler
    @JvmStatic fun main(): MainThreadScheduler = mainScheduler
    @JvmStatic fun get(): MainThreadScheduler = mainScheduler
    @JvmStatic fun scheduler(): MainThreadScheduler = mainScheduler
    @JvmStatic fun getInstance(): MainThreadScheduler = mainScheduler
    @JvmStatic fun ioScheduler(): Scheduler = Schedulers.io()

    /** Subscribes on the io pool and delivers on the main thread. */
    @JvmStatic fun <T> applySchedulers(): SchedulerTransformer<T> = SchedulerTransformer(Schedulers.io(), mainScheduler)
    @JvmStatic fun <T> ioToMain(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> ioMain(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> io_main(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> applyIoToMain(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> applyIoMain(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> applyNetworkSchedulers(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> defaultSchedulers(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> composeApi(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> responseTransformer(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> rx2Schedulers(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> transformer(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> schedulersTransformerSingle(): SchedulerTransformer<T> = applySchedulers()
    @JvmStatic fun <T> `switch`(): SchedulerTransformer<T> = applySchedulers()

    /** The io pool's scheduler. */
    @JvmStatic fun io(): Scheduler = Schedulers.io()

    /** Runs the work on the io pool; results stay there. */
    @JvmStatic fun <T> schedulerIo(): SchedulerTransformer<T> = SchedulerTransformer(Schedulers.io(), null)
    @JvmStatic fun <T> ioTransformer(): SchedulerTransformer<T> = schedulerIo()
    @JvmStatic fun <T> applyIoSchedulers(): SchedulerTransformer<T> = schedulerIo()

    /** Delivers the results on the main thread (or, for observeOnIoThread, on the io pool). */
    @JvmStatic fun <T> observeOnMain(): SchedulerTransformer<T> = SchedulerTransformer(null, mainScheduler)
    @JvmStatic fun <T> mainTransformer(): SchedulerTransformer<T> = observeOnMain()
    @JvmStatic fun <T> getMainThread(): SchedulerTransformer<T> = observeOnMain()
    @JvmStatic fun <T> observeOnIoThread(): SchedulerTransformer<T> = SchedulerTransformer(null, Schedulers.io())

    /** Puts a stream's subscription and delivery on the given schedulers (either may be left as is). */
    class SchedulerTransformer<T>(private val subscribeOn: Scheduler?, private val observeOn: Scheduler?) :
        ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, FlowableTransformer<T, T>,
        CompletableTransformer {

        override fun apply(upstream: Observable<T>): ObservableSource<T> =
            upstream.let { s -> subscribeOn?.let { s.subscribeOn(it) } ?: s }.let { s -> observeOn?.let { s.observeOn(it) } ?: s }

        override fun apply(upstream: Single<T>): SingleSource<T> =
            upstream.let { s -> subscribeOn?.let { s.subscribeOn(it) } ?: s }.let { s -> observeOn?.let { s.observeOn(it) } ?: s }

        override fun apply(upstream: Maybe<T>): MaybeSource<T> =
            upstream.let { s -> subscribeOn?.let { s.subscribeOn(it) } ?: s }.let { s -> observeOn?.let { s.observeOn(it) } ?: s }

        override fun apply(upstream: Flowable<T>): Publisher<T> =
            upstream.let { s -> subscribeOn?.let { s.subscribeOn(it) } ?: s }.let { s -> observeOn?.let { s.observeOn(it) } ?: s }

        override fun apply(upstream: Completable): CompletableSource =
            upstream.let { s -> subscribeOn?.let { s.subscribeOn(it) } ?: s }.let { s -> observeOn?.let { s.observeOn(it) } ?: s }
    }

    /** The main thread's scheduler, which also runs plain tasks there (now or after a delay). */
    class MainThreadScheduler internal constructor() : Scheduler(), Executor {
        private val handler = Handler(Looper.getMainLooper())
        private val delegate = io.reactivex.schedulers.Schedulers.from { handler.post(it) }

        override fun createWorker(): Worker = delegate.createWorker()

        override fun execute(command: Runnable) {
            handler.post(command)
        }

        fun post(task: Runnable): Disposable = scheduleDirect(task)
        fun schedule(task: Runnable): Disposable = scheduleDirect(task)
        fun c(task: Runnable): Disposable = scheduleDirect(task)
        fun c(task: Runnable, delay: Long, unit: TimeUnit): Disposable = scheduleDirect(task, delay, unit)
        fun delay(task: Runnable, delay: Long, unit: TimeUnit): Disposable = scheduleDirect(task, delay, unit)
        fun scheduleDelayed(task: Runnable, delay: Long, unit: TimeUnit): Disposable = scheduleDirect(task, delay, unit)
        fun schedule(task: Runnable, delay: Long, unit: TimeUnit): Disposable = scheduleDirect(task, delay, unit)
    }
}
