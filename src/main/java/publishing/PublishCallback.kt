package publishing

/** A publishing page as the publish flow reaches it: busy while it publishes, done with [T], or to be closed. */
interface PublishCallback<T> {
    fun showProgress()

    fun hideProgress()

    fun success(publishType: String, captureInfo: T?, editStep: String?)

    fun closePage(needCloseParent: Boolean)
}
