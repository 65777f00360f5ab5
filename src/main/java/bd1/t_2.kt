package bd1

/** Retrofit's @Query under the short name these importers use. */
typealias t_2 = retrofit2.http.Query
