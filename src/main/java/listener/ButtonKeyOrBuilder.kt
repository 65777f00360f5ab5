package listener

/** Told of a batch upload's files (their job ids, in the order given): all done, the bytes sent so far, or a failure. */
interface ButtonKeyOrBuilder {
    fun onSuccess(ids: List<Long>)
    fun onProgress(ids: List<Long>, currentBytes: Long, totalBytes: Long)
    fun onFailure(ids: List<Long>)
}
