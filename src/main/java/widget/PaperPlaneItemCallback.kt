package widget

import com.lorrenia.chatlib.bean.plane.PaperPlaneBean

/** What a paper plane on the paper planes page tells its page, by its slot [position]. */
interface PaperPlaneItemCallback {
    /** The plane was tapped: open its reply panel. */
    fun showPlaneDialog(bean: PaperPlaneBean, position: Int)

    /** A second of the plane's reply time has passed; [countdown] seconds are left. */
    fun onPaperPlaneCountdown(id: Int, countdown: Int, bean: PaperPlaneBean)

    /** The plane's reply time is over. */
    fun onPaperPlaneFinished(id: Int)
}
