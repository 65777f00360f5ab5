/*
 * Receives the answer to a daily check-in reminder change and reports it through a toast and the
 * view model's remindState. Network and API errors post false. A delivered response first
 * broadcasts GetFlag(true) on RxBus and then posts its isSuccess flag.
 */
package app.tormefen

import app.core.state.GetFlag
import com.lorrenia.livelib.R
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.core.toolkit.showShortRes
import com.lorrenia.quasato.online.bean.BaseResponseBean
import rxutils.RxBus
import network.ResponseCallback

class DailyCheckRemindCallback(private val remind: Int, private val viewModel: DailyCheckViewModel) :
    ResponseCallback<BaseResponseBean<*>>() {
    override fun onApiError(code: Int, message: String?) {
        showShort("$code:$message")
        viewModel.remindState.postValue(false)
    }

    override fun onNetError(e: Throwable) {
        showShortRes(R.string.tip_network_error)
        viewModel.remindState.postValue(false)
    }

    override fun onSuccess(t: BaseResponseBean<*>) {
        RxBus.getInstance().post(GetFlag(true))
        if (!t.isSuccess) {
            showShort("${t.dmError}:${t.errorMsg}")
        } else {
            // 1 is reported as the reminder switched on; any other value is reported as switched
            // off.
            if (remind == 1) {
                showShortRes(R.string.daily_check_remind_opened)
            } else {
                showShortRes(R.string.daily_check_remind_closed)
            }
        }
        viewModel.remindState.postValue(t.isSuccess)
    }

    override fun onFinish() {
    }

}
