package json

/** The JSON key of a field: Gson's annotation under the name this package's importers use. */
typealias JsonName = com.google.gson.annotations.SerializedName
