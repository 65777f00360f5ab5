package sendjob

/** Hears a send job of the publish service: started, its upload progress (0..1), done or failed. */
interface JobListener {
    fun onStart(jobId: Int) {}

    fun onProgress(jobId: Int, progress: Float) {}

    fun onSuccess(jobId: Int, result: Any?) {}

    fun onFailed(jobId: Int, throwable: Throwable?) {}
}
