package ra0

/** The API call observer under the name this package's importers use. */
typealias ResponseObserver<T> = network.ResponseCallback<T>
