package vl0

/** RxJava's ObservableEmitter under the name this package's importers use. */
typealias ObservableEmitter<T> = io.reactivex.ObservableEmitter<T>
