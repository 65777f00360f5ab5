/*
 * Resolves a group template and downloads its file, reporting progress, success or failure to the
 * view. startDownload uses the given bean directly when it already carries a file URL; otherwise
 * it fetches the template detail by id and continues with the bean in the response.
 * downloadTemplate requires a non-empty version that VersionChecker accepts, then passes the
 * download to a lazily created TemplateDownloadManager, whose listener forwards each result to the
 * view. release frees that manager and closes the view.
 */
package app.capture

import com.quasato.lorrenia.capturelib.capture.ui.CaptureDownloadPresenter
import com.quasato.lorrenia.capturelib.group.bean.GroupDownloadBean
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean
import fz.RxSchedulers
import network.CaptureHttpClient
import ke.TemplateDownloadManager
import ke.VersionChecker
import qy.ResponseCallback

class GroupTemplatePresenter : CaptureDownloadPresenter() {
    /**
     * The manager is built on first access through the delegate below, so calling release() also
     * builds one if no download ever started.
     */
    private val managerLazy = lazy { TemplateDownloadManager() }
    private val manager: TemplateDownloadManager by managerLazy

    override fun startDownload(id: Long, bean: GroupTplBean?) {
        // A bean that already has a non-empty tplFileLUrl skips the network lookup; a null bean or
        // an empty URL falls through to a fetch by id.
        if (bean != null && !bean.tplFileLUrl.isNullOrEmpty()) {
            downloadTemplate(bean)
            return
        }
        fetchGroupTemplate(id)
    }

    private fun fetchGroupTemplate(id: Long) {
        CaptureHttpClient.getApi().getGroupTemplateDetail(id.toString())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : ResponseCallback<GroupDownloadBean>() {
                override fun onSuccess(model: GroupDownloadBean) {
                    val tplBean = model.tplBean
                    // A response with no template or an empty URL is reported as failure code 0,
                    // the same code used for exceptions and download errors.
                    if (tplBean != null && !tplBean.tplFileLUrl.isNullOrEmpty()) {
                        downloadTemplate(tplBean)
                    } else {
                        view?.onDownloadFailed(0)
                    }
                }

                override fun onError(i: Int, str: String?) {
                    // The server's error code is passed to the view unchanged.
                    view?.onDownloadFailed(i)
                }

                override fun onException(th: Throwable) {
                    view?.onDownloadFailed(0)
                }

                override fun onComplete() {}
            })
    }

    private fun downloadTemplate(bean: GroupTplBean) {
        // Failure code 2 marks an empty version or one rejected by VersionChecker. The later `?:
        // ""` only satisfies the nullable type, since the version is already known to be non-empty
        // here.
        if (!bean.tplVersion.isNullOrEmpty() && VersionChecker.check(bean.tplVersion ?: "")) {
            manager.download(
                bean.tplId, bean.tplFileLUrl, bean.tplVersion ?: "", object : TemplateDownloadManager.Listener {
                    override fun onDownloadProgress(id: Long, progress: Float) {
                        // Progress arrives as a fraction and is scaled to a whole percent,
                        // truncated by toInt: 0.427 gives 42.
                        view?.setProgress((progress * 100).toInt())
                    }

                    override fun onDownloadFinished(id: Long, path: String?) {
                        view?.onDownloadSuccess(path, bean)
                    }

                    override fun onDownloadTimeout(id: Long) {
                        // Timeout and failure post their view update to the main thread, while
                        // progress and finished call the view directly.
                        TaskExecutor.runOnMainThread(Runnable {
                            view?.onDownloadFailed(0)
                        })
                        // A timeout also frees the manager and closes the view.
                        release()
                    }

                    override fun onDownloadFailed(id: Long, errorMsg: String) {
                        TaskExecutor.runOnMainThread(Runnable {
                            view?.onDownloadFailed(0)
                        })
                    }
                })
        } else {
            view?.onDownloadFailed(2)
        }
    }

    override fun release() {
        manager.release()
        view?.close()
    }
}
