package requestlog

/** Hears each finished HTTP request: its event, path, status code, time taken and size. */
interface RequestEventListener {
    fun onRequestFinished(eventName: String, xUri: String, code: Int, totalCostMs: Long, size: Long)
}
