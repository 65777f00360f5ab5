package json

/** Gson's JsonAdapter under the name this package's importers use. */
typealias JsonAdapter = com.google.gson.annotations.JsonAdapter
