package reactive

/** RxJava's Disposable under the name the old sing home's adapters use. */
typealias DisposableHandle = io.reactivex.disposables.Disposable
