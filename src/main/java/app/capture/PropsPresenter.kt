/*
 * Presents a paged list of props and handles selecting and downloading one. loadPropsPage puts a
 * fixed entry with id 0 before the fetched props, marks the selected one and shows the list.
 * updatePropsList applies a selection using states 0 idle, 1 downloading and 2 ready, cancels a
 * download that is no longer selected, and then either shows details directly or starts a download
 * with this presenter as listener. Download callbacks are posted to a main-looper handler, where
 * companion helpers update selectedItem's state, redraw the stored list and show details or an
 * error.
 */
package app.capture

import android.os.Handler
import android.os.Looper
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import ae.PlayerCore.PropsItem
import capture.BasePropsPresenter
import i20.PropItem
import y20.PropsDownload
import y20.PropsDownloadManager

class PropsPresenter : BasePropsPresenter(), PropsDownload.Listener {

    companion object {
        /**
         * One handler on the main looper, shared by all instances because it lives in the
         * companion object.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Used as the error consumer where a failed detail fetch is dropped without telling the
         * view.
         */
        private fun ignoreError(it: Throwable) {}

        private fun showPropSuccess(presenter: PropsPresenter, it: PropItem) {
            presenter.view?.showPropsDetail(it.id().toInt(), it.modeId(), it.url())
        }

        private fun showDownloadError(presenter: PropsPresenter, errorMsg: String) {
            // With no view attached, the state reset and the redraw are skipped too.
            if (presenter.view == null) {
                return
            }
            // Returning the item to state 0 lets the user select it again and retry.
            presenter.selectedItem?.state = 0
            presenter.items?.let { presenter.view?.showPropsList(it) }
            presenter.view?.showError(Exception(errorMsg))
        }

        private fun showDownloadSuccess(presenter: PropsPresenter, it: PropsDownload.PropsDownloadResult) {
            presenter.view ?: return
            // State 2 marks the downloaded item ready before its details are shown.
            presenter.selectedItem?.state = 2
            presenter.items?.let { presenter.view?.showPropsList(it) }
            presenter.view?.showPropsDetail(it.propId().toInt(), it.modeId(), it.url())
        }

        private fun showDownloadTimeout(presenter: PropsPresenter, id: Long) {
            presenter.view ?: return
            presenter.selectedItem?.state = 0
            presenter.items?.let { presenter.view?.showPropsList(it) }
            presenter.view?.showError(Exception("download $id time out!!!"))
        }

        private fun showFailure(presenter: PropsPresenter, it: Throwable) {
            presenter.view?.showError(it)
        }
    }

    private var selectedItem: PropsItem? = null

    private var items: List<PropsItem>? = null


    override fun loadPropsPage(selectedId: Int, page: Int) {
        addDisposable2(
            PropsDownloadManager.fetchProps(page)
                .map {
                    // The first entry is fixed: id 0, a null name, a resource string in the slot
                    // where fetched props pass their thumb, 2 as the fourth argument, and selected
                    // only when selectedId is 0.
                    ArrayList<PropsItem>().apply {
                        add(
                            PropsItem(
                                0,
                                null,
                                ResourceUtils.getString(R.string.L),
                                2,
                                selectedId == 0
                            )
                        )
                        // The fourth argument is 2 for props that PropsDownloadManager.isVip
                        // accepts and 0 otherwise.
                        addAll(it.map { prop ->
                            PropsItem(
                                prop.id().toInt(),
                                prop.name(),
                                prop.thumb(),
                                if (PropsDownloadManager.isVip(prop)) 2 else 0,
                                selectedId == prop.id().toInt()
                            )
                        })
                    }
                }
                .subscribeOn(gm0.a_2.b())
                .observeOn(yl0.a_2.a())
                .subscribe(
                    { propModeList ->
                        val index = propModeList.indexOfFirst { it.id == selectedId }
                        // The selected item's position goes to the view when it is on this page;
                        // indexOfFirst returns -1 when it is not, and the list is then shown
                        // without a position.
                        if (index >= 0) {
                            view?.showPropsList(propModeList, index)
                        } else{
                            view?.showPropsList(propModeList)
                        }

                    },
                    {
                        showFailure(this, it)
                    }
                )
        )
    }

    override fun updatePropsList(data: List<PropsItem>, selectId: Int) {
        // The list is kept so the asynchronous download callbacks can change and redraw the same
        // item objects.
        items = data
        // state: 0 idle, 1 downloading, 2 ready
        for (item in data) {
            if (item.id == selectId) {
                item.isSelected = true
                // A prop that is already downloaded is ready at once and leaves selectedItem null,
                // so no download starts; otherwise the item goes to 1 and is kept for the
                // callbacks.
                if (PropsDownloadManager.isDownloaded(selectId)) {
                    item.state = 2
                    selectedItem = null
                } else {
                    item.state = 1
                    selectedItem = item
                }
            } else {
                // An unselected item still marked downloading returns to idle. Its download is
                // cancelled only if it was the previous selection: picking B while A downloads
                // cancels A and sets A to 0.
                if (item.state == 1) {
                    if (item.isSelected) {
                        PropsDownloadManager.cancelDownload(item.id)
                    }
                    item.state = 0
                }
                item.isSelected = false
            }
            // The id 0 entry is always forced ready, whatever the branches above set.
            if (item.id == 0) {
                item.state = 2
            }
        }
        items?.let { view?.showPropsList(it) }
        // Selecting id 0 shows empty details; a ready prop fetches its metadata and shows it,
        // ignoring errors; any other selection starts a download.
        if (selectedItem == null || selectId == 0) {
            if (selectId == 0) {
                view?.showPropsDetail(0, 0, null)
            } else {
                addDisposable2(
                    PropsDownloadManager.fetchProp(selectId)
                        .subscribeOn(gm0.a_2.b())
                        .observeOn(yl0.a_2.a())
                        .subscribe(
                            { b ->
                                showPropSuccess(this, b)
                            },
                            ::ignoreError
                        )
                )
            }

        } else {
            // Results come back through this class's PropsDownload.Listener methods.
            PropsDownloadManager.download(selectId, this)
        }
    }

    /**
     * 道具下载返回回调
     *
     * @param propsDownloadSuccessResult 道具下载结果实体bean
     */
    override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownload.PropsDownloadResult) {
        "onDownloadSuccess:::${Thread.currentThread().id}"
        // Posting to mainHandler puts the view updates on the main looper whatever thread delivers
        // the result.
        mainHandler.post { showDownloadSuccess(this, propsDownloadSuccessResult) }

    }

    /**
     * 道具下载超时ID
     *
     * @param id downloadId
     */
    override fun onDownloadTimeout(id: Long) { //超时
        mainHandler.post { showDownloadTimeout(this, id) }
    }

    /**
     * 道具下载进度
     *
     * @param id download prop id
     */
    override fun onDownloadProgress(id: Long, progress: Float) {
        "download props pkg progress::: ${id}<--->${progress}"

    }

    /**
     * 道具下载错误回调
     *
     * @param id         download prop id
     * @param errorMsg 下载道具失败返回的错误信息
     */
    override fun onDownloadFailed(id: Long, errorMsg: String) {
        mainHandler.post { showDownloadError(this, errorMsg) }


    }

    override fun clearDisposables2() {
        // Detaches this presenter from PropsDownloadManager before the base class clears its
        // subscriptions.
        PropsDownloadManager.removeListener(this)
        super.clearDisposables2()
    }
}
