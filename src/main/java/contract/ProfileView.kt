package contract

import app.core.Recording
import com.lorrenia.quasato.core.mvp.MvpView

/** The signed-out profile page, which shows the drafts its presenter loads. */
interface ProfileView : MvpView {
    fun showRecordings(recordings: List<Recording>)
}
