package bd1

/** Retrofit's Path, under the name the code imports. */
typealias s_2 = retrofit2.http.Path
