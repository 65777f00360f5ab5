package ez

/** A request's outcome as two calls: the answer (null for none), or the server's code and message. */
interface ResponseCallback<T> {
    fun onSuccess(response: T?)

    fun onError(code: Int, msg: String)
}
