package rxcore

/** RxJava's Observable under the name this package's importers use. */
typealias Observable2<T> = io.reactivex.Observable<T>
