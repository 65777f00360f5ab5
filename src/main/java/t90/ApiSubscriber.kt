package t90

/** The API call observer under the name this package's importers use. */
typealias ApiSubscriber<T> = network.ApiSubscriber<T>
