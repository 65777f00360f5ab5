package bd1

/** Retrofit's @Url under the short name these importers use. */
typealias y_2 = retrofit2.http.Url
