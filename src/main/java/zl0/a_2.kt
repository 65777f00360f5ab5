package zl0

/** RxJava's container of disposables, under the name its importers use. */
typealias a_2 = io.reactivex.disposables.CompositeDisposable
