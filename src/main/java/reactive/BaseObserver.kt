package reactive

/** An API call's observer (its result callbacks and its disposable) under the name this package's importers use. */
typealias BaseObserver<T> = network.ResponseCallback<T>
