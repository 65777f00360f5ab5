package r71

/** RxJava's Disposable under the name these importers use. */
typealias Disposable = io.reactivex.disposables.Disposable
