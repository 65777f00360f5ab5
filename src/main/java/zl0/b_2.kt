package zl0

/** RxJava's Disposable, under the name its importers use. */
typealias b_2 = io.reactivex.disposables.Disposable
