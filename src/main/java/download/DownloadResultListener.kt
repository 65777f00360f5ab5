package download

import propsdb.PropsDbModel

/** The answer of a prop's download: the prop and where its files lie, or why it failed. */
interface DownloadResultListener {
    fun onSuccess(model: PropsDbModel, path: String?)

    fun onFailed(msg: String)
}
