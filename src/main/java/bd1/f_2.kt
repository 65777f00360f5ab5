package bd1

/** Retrofit's @GET under the short name these importers use. */
typealias f_2 = retrofit2.http.GET
