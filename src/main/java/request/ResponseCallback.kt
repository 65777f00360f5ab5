package request

/** The API result callback under the name this package's importers use. */
typealias ResponseCallback<T> = network.ResponseCallback<T>
