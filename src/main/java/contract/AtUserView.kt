package contract

import com.lorrenia.baserecord.model.AtUserRecordModel
import com.lorrenia.quasato.core.mvp.MvpView

/** The @-mention page: it hands the chosen user back to the screen that opened it. */
interface AtUserView : MvpView {
    fun returnUserResult(user: AtUserRecordModel)
}
