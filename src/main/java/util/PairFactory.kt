package util

/** Pairs made in one call, under the name this package's importers use: [tuple.PairFactory]. */
typealias PairFactory = tuple.PairFactory
