package data

/** [com.lorrenia.quasato.core.mvvm.http.BaseResponse] under the name these importers use. */
typealias BaseResponse = com.lorrenia.quasato.core.mvvm.http.BaseResponse
