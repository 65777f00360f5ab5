package ts

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The heartbeat chorus room page as its presenter drives it (no file held it; written from the page's overrides):
 * a failed request's message, and leaving the chorus room when the room is left from elsewhere.
 */
interface ActivityPublishPostBinding : MvpView {
    fun showFail(error: String)

    fun leaveChorusRoom()
}
