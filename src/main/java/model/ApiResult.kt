package model

/** [com.lorrenia.quasato.core.network.model.ApiResult] under the name these importers use. */
typealias ApiResult<T> = com.lorrenia.quasato.core.network.model.ApiResult<T>
