package bd1

/** Retrofit's @Header under the short name these importers use. */
typealias i_2 = retrofit2.http.Header
