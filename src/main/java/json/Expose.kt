package json

/** Leaves a field out of JSON: Gson's annotation under the name this package's importers use. */
typealias Expose = com.google.gson.annotations.Expose
