package network

/** An observer of one call that keeps its subscription, with the end of the stream told as onCompleted. */
abstract class NetworkCall<T> : app.common.NetworkCall<T>() {
    abstract fun onCompleted()

    override fun onComplete() = onCompleted()
}
