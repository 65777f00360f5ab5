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

    abstract fun getPaperPlane(): PaperPlaneBean?

    abstract fun replyToPlane(planeId: Long?, content: String)
}
