package network

/** The API result callback under the name this package's importers use. */
typealias ApiCallback<T> = ResponseCallback<T>
