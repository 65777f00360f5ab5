package he

/** Leaves a field out of JSON: Gson's annotation under the name this package's importers use. */
typealias a_2 = com.google.gson.annotations.Expose
