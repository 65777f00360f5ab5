package reactive

/** RxJava's CompositeDisposable under the name the old sing home's adapters use. */
typealias DisposableGroup = io.reactivex.disposables.CompositeDisposable
