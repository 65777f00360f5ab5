package com.lorrenia.quasato.general.base

/** A cached list answer of the API (the capture templates' lists): the same list answer as ListResponse. */
typealias CollectionModel<T> = ListResponse<T>
