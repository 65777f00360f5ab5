/*
 * Loads the live's props once into rows and keeps that list, the one rows are picked in; picking a
 * prop marks its row and starts its download, and only that download's success or failure, handed
 * to the main thread, changes the row's state and tells the view. A prop picked over another makes
 * the earlier one's download results ignored.
 */
package propspresenter

import android.os.Handler
import android.os.Looper
import com.lorrenia.livelib.props.component.LivePropsComponent
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.PropsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import propscontract.LivePropsPresenter

/**
 * The live's props dialog's presenter: the live's props from the server (PropsHelper's business type 3, kept in the
 * props store), and the picked one downloaded through PropsHelper before the view hears it is picked.
 */
class LivePropsPresenterImpl : LivePropsPresenter(), DownloadManager.DownloadListener {
    /**
     * PropsHelper's download callbacks may arrive off the main thread; they are posted here so
     * that props and the view are only touched on the main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * The rows last shown; isPicked and setState read it, and selectProps replaces it with the
     * view's list.
     */
    private var props: List<LivePropsComponent.Model> = emptyList()

    override fun loadProps(selectedId: Int) {
        addDisposable(
            PropsHelper.getPropsByBusinessType(3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val models = list.map {
                        val state = if (PropsHelper.isModelDownloaded(it)) LivePropsComponent.DOWNLOAD_STATE_DOWNLOADED else LivePropsComponent.DOWNLOAD_STATE_NON
                        LivePropsComponent.Model(it.propsId.toInt(), it.iconUrl, it.name, state, it.propsId.toInt() == selectedId)
                    }.toMutableList()
                    props = models
                    // The selected row's place, or null when selectedId matches no row, so the
                    // view then keeps its scroll.
                    view?.showProps(models, models.indexOfFirst { it.isSelected }.takeIf { it >= 0 })
                }, { view?.showError(it) })
        )
    }

    override fun selectProps(props: List<LivePropsComponent.Model>, selectId: Int) {
        this.props = props
        props.forEach { it.isSelected = it.id == selectId }
        // A row already downloaded keeps its state; the download is still requested below, and
        // only its success reaches onPropsSelected.
        props.find { it.id == selectId }?.takeIf { it.downloadState != LivePropsComponent.DOWNLOAD_STATE_DOWNLOADED }
            ?.downloadState = LivePropsComponent.DOWNLOAD_STATE_DOWNLOADING
        view?.showProps(props.toMutableList(), null)
        PropsHelper.downloadPropsById(selectId.toLong(), this)
    }

    /** Only the picked prop's download counts: PropsHelper tells every listener of every download. */
    private fun isPicked(propsId: Long) = props.any { it.isSelected && it.id.toLong() == propsId }

    /**
     * Redraws a copy of the rows with a null place, so the list does not scroll.
     */
    private fun setState(propsId: Long, state: Int) {
        props.find { it.id.toLong() == propsId }?.downloadState = state
        view?.showProps(props.toMutableList(), null)
    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        main.post {
            val propsId = propsDownloadSuccessResult.propsId
            if (!isPicked(propsId)) return@post
            setState(propsId, LivePropsComponent.DOWNLOAD_STATE_DOWNLOADED)
            // Is -1 when the row is gone, and then getOrNull gives a null name.
            val position = props.indexOfFirst { it.id.toLong() == propsId }
            view?.onPropsSelected(propsId.toInt(), position, props.getOrNull(position)?.name)
        }
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        main.post {
            if (!isPicked(modelId)) return@post
            // A failed download returns the row to not downloaded, so it can be picked again.
            setState(modelId, LivePropsComponent.DOWNLOAD_STATE_NON)
            view?.showError(Exception(errorMsg))
        }
    }

    override fun onDownloadProgress(modelId: Long, progress: Float) = Unit
}
