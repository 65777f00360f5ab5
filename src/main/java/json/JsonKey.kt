package json

/** The JSON key of a field: Gson's annotation under the name this package's importers use. */
typealias JsonKey = com.google.gson.annotations.SerializedName
