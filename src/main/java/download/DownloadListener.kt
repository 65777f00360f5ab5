package download

/** The answer of a download of several files: their local paths in the order asked, or why it failed. */
interface DownloadListener {
    fun onSuccess(files: List<String>)

    fun onFailed(msg: String)
}
