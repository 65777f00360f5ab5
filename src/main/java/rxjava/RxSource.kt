package rxjava

/** RxJava's ObservableSource under the name this package's importers use. */
typealias RxSource<T> = io.reactivex.ObservableSource<T>
