package zl0

/** RxJava's CompositeDisposable under the short name these importers use. */
typealias a_2 = io.reactivex.disposables.CompositeDisposable
