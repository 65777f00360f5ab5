package disposal

/** A running subscription, to dispose of, under the name this package's importers use. */
typealias SubscriptionHandle = io.reactivex.disposables.Disposable
