package annotation

/** The JSON key of a field: Gson's annotation under the name this package's importers use. */
typealias ConfigKey = com.google.gson.annotations.SerializedName
