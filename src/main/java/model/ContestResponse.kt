package model

/** A body of the API and its callers (ApiService); Gson reads and writes it. The API's base answer. */
open class ContestResponse : com.lorrenia.quasato.core.mvvm.http.BaseResponse()
