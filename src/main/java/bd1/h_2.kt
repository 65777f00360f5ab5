package bd1

/** Retrofit's HTTP annotation (a method, path and body flag given in full), under the name the API interfaces import. */
typealias h_2 = retrofit2.http.HTTP
