package reactivedisposables

/** RxJava's Disposable under the name these importers use. */
typealias Disposable = io.reactivex.disposables.Disposable
