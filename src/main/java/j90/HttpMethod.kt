package j90

/** The request kinds (net.HttpMethod) under the name this package's importers use. */
typealias HttpMethod = net.HttpMethod
