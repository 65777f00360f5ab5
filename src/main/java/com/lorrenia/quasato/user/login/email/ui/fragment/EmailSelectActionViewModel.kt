/*
 * Runs two email requests through BaseViewModel.launch, each with its own repository, and hands
 * the results to callbacks from the caller. Each callback is switched to Dispatchers.Main first.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendToCurrentMailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateUnBindBeforeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailSelectActionViewModel : BaseViewModel() {
    val errorMessage = MutableLiveData<String>()

    val countdownSeconds = MutableLiveData(8)

    /**
     * The three lambdas given to launch call complete, failed and success, in that order; failed
     * receives the second element of its argument.
     */
    fun sendToCurrentBindMail(success: () -> Unit, failed: (String?) -> Unit, complete: () -> Unit) {
        launch(EmailOperateSendToCurrentMailRepository(), {
            withContext(Dispatchers.Main) {
                complete()
            }
        }, {
            withContext(Dispatchers.Main) {
                failed(it.second)
            }
        }, {
            withContext(Dispatchers.Main) {
                success()
            }
        })
    }

    /**
     * The error lambda only shows a toast and never calls failed. failed runs when the result's
     * loginType is null or blank; otherwise success receives that loginType.
     */
    fun unlinkBeforeFromNet(success: (String?) -> Unit, failed: () -> Unit, complete: () -> Unit) {
        launch(EmailOperateUnBindBeforeRepository(), {
            withContext(Dispatchers.Main) {
                complete()
            }
        }, {
            withContext(Dispatchers.Main) {
                ToastUtils.showShort(it.second)
            }
        }, {
            withContext(Dispatchers.Main) {
                val loginType = it?.loginType
                if (loginType.isNullOrBlank()) {
                    failed()
                } else {
                    success(it?.loginType.toString())
                }
            }
        })
    }
}
