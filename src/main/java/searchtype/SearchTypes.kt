package searchtype

/** The search page's entry codes under the name the search's song rows import. */
typealias SearchTypes = com.lorrenia.quasato.search.SearchTypes
