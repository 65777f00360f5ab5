package ez

/** Observes a request for a [ResponseCallback]: the answer, or the API's or the network's error (code -1). */
class ResponseAdapter<T>(private val callback: ResponseCallback<T>) : network.ResponseCallback<T>() {
    override fun onSuccess(t: T) = callback.onSuccess(t)

    override fun onApiError(code: Int, message: String) = callback.onError(code, message)

    override fun onNetError(tr: Throwable) = callback.onError(-1, tr.message.orEmpty())
}
