package mx

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Makes a recording's share file from its media address (the video and audio share tasks): start
 * begins, cancel stops it, and the view hears the progress and the end.
 */
abstract class DownloadPresenter : BasePresenter<DownloadView>() {

    override fun getViewClass(): Class<*> = DownloadView::class.java

    abstract fun start(mediaUrl: String)

    abstract fun cancel()
}
