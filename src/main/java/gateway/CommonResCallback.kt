package gateway

/** The gateway request callback under the name this package's importers use. */
typealias CommonResCallback<T> = callback.CommonResCallback<T>
