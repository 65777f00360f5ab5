package scheduler

import rx.RxSchedulers
import rx.RxSchedulers.SchedulerTransformer

/** A network call's threads: it runs on the io pool and answers on the main thread. */
fun <T> applyNetworkSchedulers(): SchedulerTransformer<T> = RxSchedulers.applyNetworkSchedulers()
