package reactive

/** RxJava's Observable and its emitter under the names the video cover page imports. */
typealias RxObservable<T> = io.reactivex.Observable<T>

typealias RxEmitter<T> = io.reactivex.ObservableEmitter<T>
