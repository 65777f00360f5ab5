package kq0

/** The gateway request callback under the name some callers import. */
typealias CommonResCallback<T> = callback.CommonResCallback<T>
