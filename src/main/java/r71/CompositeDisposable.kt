package r71

/** RxJava's CompositeDisposable under the name this package's importers use. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
