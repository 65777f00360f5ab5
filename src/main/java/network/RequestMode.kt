package network

/** The request kinds (net.HttpMethod) under the other name this package's importers use. */
typealias RequestMode = net.HttpMethod
