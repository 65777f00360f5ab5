package bd1

/** Retrofit's @POST under the short name these importers use. */
typealias o_2 = retrofit2.http.POST
