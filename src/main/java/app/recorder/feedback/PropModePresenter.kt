/*
 * Builds the prop mode list for a song-list view and drives the selected prop to a loaded state.
 * onPageChanged turns the prop items into PropMode rows and marks the row that matches the index.
 * showItems applies a selection and then takes one of three paths: downloading the prop with this
 * presenter as listener, reporting "none" as id 0, or loading an already downloaded prop from
 * storage. Download callbacks are posted to the main thread and update the kept list and the
 * pending selection before the view is refreshed. clearDisposables2 also removes this presenter as
 * a download listener.
 */
package app.recorder.feedback

import android.os.Handler
import android.os.Looper
import com.lorrenia.baserecord.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import propsdata.PropItem
import propsdownload.PropsDownload
import propsdownload.PropsDownload.PropsDownloadResult
import propsdownload.PropsDownloadManager
import propsmvp.BasePresenter
import au.SongListView
import propsui.PropModes.PropMode

// PropMode.state: 0 not downloaded, 1 downloading, 2 downloaded
class PropModePresenter : BasePresenter<SongListView>(), PropsDownload.Listener {

    /**
     * The list last passed to showItems. Download callbacks change its items in place and show it
     * again.
     */
    private var propModes: List<PropMode>? = null
    /**
     * Set only while the selected prop still needs downloading. Otherwise null, so later callbacks
     * leave the states alone.
     */
    private var selectedProp: PropMode? = null

    private fun buildPropModeList(index: Int, modes: List<PropItem>): ArrayList<PropMode> {
        val propModes = ArrayList<PropMode>()
        // Row 0 is the "none" choice. It is always in state 2 and is selected only when the index
        // is 0.
        PropMode(0, null,  ResourceUtils.getString(R.string.prop_none), 2, index == 0).also { propModes.add(it) }
        modes.forEach { propModes.add(
            PropMode(
            it.id.toInt(),
            it.icon,
            it.name,
            if (PropsDownloadManager.isDownloaded(it)) 2 else 0,
            index == it.id.toInt()
        )
        ) }
        return propModes
    }

    private fun onPropModesLoaded(index: Int, propModes: ArrayList<PropMode>) {
        // Looks for the row whose id equals the index and shows the list scrolled to that row's
        // position. If no row has that id, the list is shown without a position.
        propModes.forEachIndexed { i, choice -> if (choice.id == index) {
            view?.showPropsList(propModes, i)
            return
        } }

        view?.showPropsList(propModes)
    }

    private fun onPropModesError(error: Throwable) {
        view?.showError(error)
    }

    override fun onPageChanged(index: Int) {
        addDisposable2(
            PropsDownloadManager.getPropsList(2)
                .map { buildPropModeList(index, it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onPropModesLoaded(index, it) }, { onPropModesError(it) })
        )
    }

    /**
     * Any matching row becomes selected. It is state 2 if already downloaded, otherwise state 1
     * and stored as the pending selection.
     */
    override fun showItems(items: List<PropMode>, selectedID: Int) {
        propModes = items
        items.forEach {
            if (it.id == selectedID) {
                it.selected = true
                if (PropsDownloadManager.isDownloadedById(selectedID)) {
                    it.state = 2
                    selectedProp = null
                } else {
                    it.state = 1
                    selectedProp = it
                }
            } else {
                // A non-selected row left in state 1 goes back to 0. Only one that was also still
                // selected has its download cancelled.
                if (it.state == 1) {
                    if (it.selected) {
                        PropsDownloadManager.cancelDownload(it.id)
                    }
                    it.state = 0
                }
                it.selected = false
            }

            // This runs after the branches above, so id 0 ends in state 2 even if it was just set
            // to 1.
            if (it.id == 0) it.state = 2
        }
        propModes?.let { view?.showPropsList(it) }

        // A pending download for a non-zero id starts here. Choosing id 0 reports no prop loaded
        // (0, 0, null). Any other case loads the downloaded prop and ignores load errors.
        if (selectedProp != null && selectedID != 0) {
            PropsDownloadManager.download(selectedID, this)
        } else if (selectedID == 0) {
            view?.onSongLoaded(0, 0, null)
        } else {
            addDisposable2(
                PropsDownloadManager.loadProp(selectedID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ onPropDownloadedTask(it) }, { ignoreDownloadError(it) })
            )
        }
    }

    private fun onPropDownloadedTask(it: PropItem) {
        view?.onSongLoaded(it.id.toInt(), it.mode, it.path)
    }

    private fun ignoreDownloadError(e: Throwable) {
        // ignore
    }

    override fun onDownloadSucceeded(propResult: PropsDownloadResult) {
        // Listener callbacks are posted to the main looper before any view or list state is
        // touched.
        mainHandler.post {
            onDownloadSucceededTask(propResult)
        }
    }

    private fun onDownloadSucceededTask(propResult: PropsDownloadResult) {
        // If the view is already gone, nothing happens, and the pending selection keeps its state.
        if (view != null) {
            selectedProp?.state = 2

            propModes?.let { view?.showPropsList(it) }
            view?.onSongLoaded(propResult.id.toInt(), propResult.mode, propResult.path)
        }
    }

    override fun onDownloadProgress(id: Long, progress: Float) {
    }

    override fun onDownloadFailed(id: Long, reason: String) {
        mainHandler.post { onDownloadFailedTask(reason) }
    }

    private fun onDownloadFailedTask(reason: String) {
        if (view != null) {
            // A failure puts the pending row back to state 0 and shows the reason as an exception.
            // The timeout path below does the same with a message built from the id.
            selectedProp?.state = 0
            propModes?.let { view?.showPropsList(it) }
            view?.showError(Exception(reason))
        }
    }

    override fun onDownloadTimeout(id: Long) {
        mainHandler.post { onDownloadTimeoutTask(id) }
    }

    private fun onDownloadTimeoutTask(id: Long) {
        if (view != null) {
            selectedProp?.state = 0
            propModes?.let { view?.showPropsList(it) }
            view?.showError(Exception("download $id time out!!!"))
        }
    }

    override fun clearDisposables2() {
        // The presenter stops listening to the download manager before the disposables are
        // cleared.
        PropsDownloadManager.removeListener(this)
        super.clearDisposables2()
    }

    companion object {

        /**
         * One main-thread Handler is shared by every instance of this presenter.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
