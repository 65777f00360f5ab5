package my0

/** The PAG file loader under the name the stage and score views import. */
typealias PagFileLoader = pag.PagFileLoader
