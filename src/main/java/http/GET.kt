package http

/** Retrofit's @GET under the short name these importers use. */
typealias GET = retrofit2.http.GET
