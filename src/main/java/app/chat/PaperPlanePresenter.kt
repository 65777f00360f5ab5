package app.chat

import com.lorrenia.chatlib.bean.plane.PaperPlaneBean
import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class PaperPlanePresenter : BasePresenter<PaperPlaneView>() {
    /**
     * A call with no argument asks for one plane.
     */
    abstract fun requestOnePaperPlane(planeCount: Int = 1)

    /**
     * The send count is passed as a String, unlike the Int plane count used elsewhere.
     */
    abstract fun sendPaperPlane(paperPlane: PaperPlaneBean, sendCount: String)

    abstract fun setPlaneContent(content: String)

    abstract fun setPlaneLoading(loading: Boolean)

    abstract val paperPlane: PaperPlaneBean?

    abstract fun replyToPlane(planeId: Long?, content: String)

    /** Whether planes can be picked up now; [firstLoad]: the page's first look, else a new batch. */
    abstract fun requestPaperPlaneStatus(firstLoad: Boolean)

    /** Planes for the page's free slots. */
    fun requestPaperPlanes() = requestOnePaperPlane(view?.getPlaneCount() ?: 1)

    /** Sends a new plane with [content]. */
    fun throwPaperPlane(content: String) = setPlaneContent(content)
}
