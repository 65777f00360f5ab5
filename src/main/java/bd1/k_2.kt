package bd1

/** Retrofit's Headers, under the name the code imports. */
typealias k_2 = retrofit2.http.Headers
