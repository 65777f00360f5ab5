package x71

/** RxJava's DisposableObserver under the names these importers use. */
typealias DisposableObserver<T> = io.reactivex.observers.DisposableObserver<T>

typealias a_2<T> = io.reactivex.observers.DisposableObserver<T>
