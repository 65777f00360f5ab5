package reactive

/** RxJava's Observer under the name this package's importers use. */
typealias Observer<T> = io.reactivex.Observer<T>
