package r71

/** RxJava's CompositeDisposable under the short name these importers use. */
typealias a_2 = io.reactivex.disposables.CompositeDisposable
