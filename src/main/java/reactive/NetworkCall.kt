package reactive

/** An observer of one API call's result: network.ResponseCallback under the name this package's importers use. */
typealias NetworkCall<T> = network.ResponseCallback<T>
