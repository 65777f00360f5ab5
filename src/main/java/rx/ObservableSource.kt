package rx

/** RxJava's ObservableSource under the name these importers use. */
typealias ObservableSource<T> = io.reactivex.ObservableSource<T>
