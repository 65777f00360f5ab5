package response

/** A server answer with only its code and message, under the name the private chat's question answer reads. */
typealias BaseResult = com.lorrenia.quasato.core.mvvm.http.BaseResponse
