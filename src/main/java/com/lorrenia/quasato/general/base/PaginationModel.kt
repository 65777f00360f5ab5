package com.lorrenia.quasato.general.base

/** One page of a list (its items and the next page's callback): PagedResponse under the name these bodies extend. */
typealias PaginationModel<T> = PagedResponse<T>
