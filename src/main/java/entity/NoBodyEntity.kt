package entity

/** The answer of a call whose success carries no body: the API's base answer under the name these importers use. */
typealias NoBodyEntity = com.lorrenia.quasato.core.mvvm.http.BaseResponse
