/*
 * Asks for an email's current mail status through a request started by the base view model's
 * launch, then reports the outcome to the caller's callbacks and to error LiveData.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.user.login.email.repo.EmailOperateCurrMailStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnterEmailViewModel : BaseViewModel() {

    val emailData = MutableLiveData<String>()
    val messageData = MutableLiveData<String>()

    val errorMessage = MutableLiveData<String>()
    val showError = MutableLiveData<Boolean>(false)

    /**
     * A null response, or one whose message is null or blank, counts as success; any other message
     * is treated as failure.
     */
    fun loadCurrMailStatus(email: String, success: () -> Unit, failed: (String) -> Unit) {
        launch(
            EmailOperateCurrMailStatus(email),
            failed = {
                withContext(Dispatchers.Main) {
                    failed(it.second)
                    // LiveData.value may only be set on the main thread, so both branches switch
                    // to the Main context.
                    showError.value = true
                    errorMessage.value = it.second
                }
            },
            rsp = {
                withContext(Dispatchers.Main) {
                    if (it?.message.isNullOrBlank()) {
                        success()
                    } else {
                        failed(it?.message.toString())
                        showError.value = true
                        errorMessage.value = it?.message
                    }
                }
            }
        )
    }
}
