package r71

/** RxJava's Disposable under the short name these importers use. */
typealias b_2 = io.reactivex.disposables.Disposable
