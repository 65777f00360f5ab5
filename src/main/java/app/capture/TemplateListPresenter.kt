/*
 * Lists official templates and downloads the one the user selects. selectTemplate fetches the
 * "official_line" templates, caches them in lines, maps them to TemplateItems marked by currentId
 * and shows them. loadTemplates applies a selection with the states 0 idle, 1 downloading and 2
 * ready; when no download is needed, or the id is negative, it fetches the line through
 * AlbumImageLoadUtil and shows its detail, otherwise it looks up the cached model and starts a
 * download. Finished downloads are saved and shown, while timeouts and failures go through
 * reportError on the main thread. A download can only start after selectTemplate has filled lines.
 */
package app.capture

import ae.SessionCore
import capture.TemplatePresenter
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import he.MatchGameViewModel
import je.AlbumImageLoadUtil
import je.TemplateDBModel
import ke.TemplateDownloadManager

class TemplateListPresenter : TemplatePresenter(), TemplateDownloadManager.Listener {
    /**
     * The item being downloaded; reportError sets it back to idle.
     */
    private var selectedItem: SessionCore.TemplateItem? = null

    /**
     * Filled inside selectTemplate's map step; it supplies the file URL and version for a
     * download.
     */
    private var lines: List<TemplateDBModel>? = null

    private val managerLazy = lazy { TemplateDownloadManager() }
    private val manager: TemplateDownloadManager by managerLazy

    override fun loadTemplates(data: List<SessionCore.TemplateItem>, id: Long) {
        // state: 0 idle, 1 downloading, 2 ready
        for (item in data) {
            if (item.id == id) {
                item.isSelected = true
                // An already downloaded template is ready at once and leaves selectedItem null, so
                // the fetch branch below runs instead of a download.
                if (MatchGameViewModel.isDownloaded(id)) {
                    item.state = 2
                    selectedItem = null
                } else {
                    item.state = 1
                    selectedItem = item
                }
            } else {
                // A stale downloading item returns to idle, and its download is cancelled only if
                // it was the previous selection.
                if (item.state == 1) {
                    if (item.isSelected) {
                        manager.cancel(item.id)
                    }
                    item.state = 0
                }
                item.isSelected = false
            }
            if (item.id == 0L) {
                item.state = 2
            }
        }
        view?.showTemplateList(data)
        // A negative id takes the fetch path even when the selected item was marked downloading.
        if (selectedItem == null || id < 0) {
            addDisposable2(
                AlbumImageLoadUtil.fetchLines(id)
                    .subscribeOn(gm0.a_2.b())
                    .observeOn(yl0.a_2.a())
                    .subscribe(
                        {
                            view?.showTemplateDetail(it)
                        },
                        ::ignoreError
                    )
            )
        } else {
            // If lines is still null or holds no model with this id, no download starts and the
            // item stays in state 1.
            lines?.let { lines ->
                lines.find { it.id() == id }?.let {
                    // A missing version defaults to "1.0".
                    manager.download(it.id(), it.fileUrl(), it.version() ?: "1.0", this)
                }
            }
        }
    }

    /**
     * 模版下载数据返回回调
     *
     * @param id download template
     * @param path   下载文件的本地路径
     */
    override fun onDownloadFinished(id: Long, path: String?) {
        if (!MatchGameViewModel.isZipValid(path)) {
            reportError(id, Exception("Can not find download zip file!!!"))
        }
        // A null path skips the save; the line then stored for this id, if any, is shown.
        path?.let { AlbumImageLoadUtil.saveLine(id, it) }
        AlbumImageLoadUtil.findLine(id)?.let { view?.showTemplateDetail(it) }
    }

    /**
     * 模版下载超时回调
     *
     * @param id download template
     */
    override fun onDownloadTimeout(id: Long) { //超时
        reportError(id, Exception("download $id time out!!!"))
    }

    override fun selectTemplate(currentId: Long?) {
        addDisposable2(
            MatchGameViewModel.fetchTemplates("official_line", true)
                .map {
                    // The models are cached before mapping, so lines is set by the time the
                    // subscriber shows the list.
                    lines = it
                    ArrayList(it.map { line->
                        SessionCore.TemplateItem(
                            line.id(),
                            line.name(),
                            line.thumb(),
                            if (line.isVip) 2 else 0,
                            line.id() == currentId
                        )
                    })
                }
                .subscribeOn(gm0.a_2.b())
                .observeOn(yl0.a_2.a())
                .subscribe({ templateViewModelList->
                    val index = templateViewModelList.indexOfFirst { it.id == currentId }
                    // The position goes to the view only when currentId is in the list; a null or
                    // absent id gives -1.
                    if (index >= 0) {
                        view?.showTemplateList(templateViewModelList, index)
                    } else{
                        view?.showTemplateList(templateViewModelList)
                    }
                }, {
                    showFailure(it)
                })
        )
    }

    override fun onDownloadProgress(id: Long, progress: Float) {
        "download template zip progress::: ${id}<--->${progress}"
    }

    override fun onDownloadFailed(id: Long, errorMsg: String) {
        reportError(id, Exception(errorMsg))
    }

    private fun reportError(id: Long, error: Exception) {
        // TaskExecutor runs the update on the main thread, whatever thread reports the error.
        TaskExecutor.runOnMainThread {
            // Resetting to idle lets the same template be selected again and retried.
            selectedItem?.state = 0
            view?.showTemplateList()
            view?.showError(error)
        }
    }

    override fun clearDisposables2() {
        // Frees the download manager before the base class clears subscriptions; through the lazy
        // delegate this builds a manager if none was used.
        manager.release()
        super.clearDisposables2()
    }

    private fun showFailure(it: Throwable) {
        view?.showError(it)
    }

    private fun ignoreError(it: Throwable) {
    }
}
