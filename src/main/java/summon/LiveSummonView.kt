package summon

import com.lorrenia.livelib.bean.LiveSummonTimes
import com.lorrenia.livelib.bean.LiveSummonTips
import com.lorrenia.quasato.core.mvp.MvpView

/** The anchor's summon of gifters or fans (LiveSummonDialogFragment): summons left and waits, its help, the send's outcome. */
interface LiveSummonView : MvpView {
    fun showSummonTimes(data: LiveSummonTimes?)

    fun showTips(data: LiveSummonTips?)

    fun onSummonSuccess()

    fun onError(errorMessage: String?, errorCode: Int?)
}
