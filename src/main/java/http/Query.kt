package http

/** Retrofit's @Query under the short name these importers use. */
typealias Query = retrofit2.http.Query
