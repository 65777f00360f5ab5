package vp

/** The API result callback under the name this package's importers use. */
typealias ApiCallback<T> = network.ResponseCallback<T>
