package aa

/** The JSON key of a field: Gson's annotation under the name this package's importers use. */
typealias c_2 = com.google.gson.annotations.SerializedName
