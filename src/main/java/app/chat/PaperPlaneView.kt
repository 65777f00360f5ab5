/*
 * MvpView contract for paper-plane screens: showing, replying to and sending planes, plus counts
 * and error, empty and expiry states.
 */
package app.chat

import com.lorrenia.chatlib.bean.plane.PaperPlaneReplayResult
import com.lorrenia.quasato.core.mvp.MvpView

interface PaperPlaneView : MvpView {
    /**
     * PaperPlanePresenter.requestPaperPlanes reads this and falls back to 1 when no view is
     * attached.
     */
    fun getPlaneCount(): Int

    fun setPlaneVisible(visible: Boolean)

    fun showPlaneDetails(planeId: Long, content: String, isPicked: Boolean)

    fun reloadPaperPlanes()

    fun dismissUnlockDialog()

    fun showReplyDialog()

    fun showNoPlanes()

    fun hidePlaneDialog()

    fun onPlaneSent()

    fun onPlaneError()

    fun onPlaneReceived()

    fun onPlaneExpired()

    fun showReplyResult(result: PaperPlaneReplayResult, planeId: Long, content: String)

    fun updatePlaneCount(totalCount: Int, readCount: Int)
}
