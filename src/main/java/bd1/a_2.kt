package bd1

/** Retrofit's @Body under the short name these importers use. */
typealias a_2 = retrofit2.http.Body
