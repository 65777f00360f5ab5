package rxjava

/** RxJava's Observable under the name this package's importers use. */
typealias Observable3<T> = io.reactivex.Observable<T>
