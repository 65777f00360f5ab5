package rxbus

/** The request runs on the io threads and answers on the main thread ([rx.RxSchedulers.applySchedulers]). */
fun <T> io(): rx.RxSchedulers.SchedulerTransformer<T> = rx.RxSchedulers.applySchedulers()
