package request

/** A running request that its owner can cancel: RxJava's Disposable under the name these importers use. */
typealias RequestHandle = io.reactivex.disposables.Disposable
