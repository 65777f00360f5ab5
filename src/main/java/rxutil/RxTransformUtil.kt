package rxutil

import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import rx.RxSchedulers

/** Stream transformers of the song library's requests. */
object RxTransformUtil {
    /** The work on the computation threads, its results on the main thread. */
    @JvmStatic
    fun <T> applyComputationSchedulers(): RxSchedulers.SchedulerTransformer<T> =
        RxSchedulers.SchedulerTransformer(Schedulers.computation(), RxSchedulers.mainThread())

    /** Keeps each answer under [key] and gives the kept one when a later request fails ([RxSchedulers.withCache]). */
    @JvmStatic
    fun <T : Any> getApiT(key: String, type: Type): ObservableTransformer<T, T> = RxSchedulers.withCache(key, type)
}
