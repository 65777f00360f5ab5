package he

/** The JSON key of a field: Gson's annotation under the name this package's importers use. */
typealias SerializedName = com.google.gson.annotations.SerializedName
