package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.user.login.email.repo.EmailOperateCurrMailStatus

/** The e-mail entry page's texts and button, and its check of the typed address (EnterEmailFragment). */
class ClickGuard : BaseViewModel() {

    private val title = MutableLiveData<String>()
    private val subtitle = MutableLiveData<String>()
    private val error = MutableLiveData<String>()
    private val confirmEnabled = MutableLiveData(false)

    fun title() = title
    fun subtitle() = subtitle
    fun error() = error
    fun confirmEnabled() = confirmEnabled

    /**
     * Asks the server about the address; a blank message goes on to success, a message or a
     * failure to failed (with the reason, also shown as the page's error).
     */
    fun requestCode(email: String, success: () -> Unit, failed: (String) -> Unit) {
        launch(EmailOperateCurrMailStatus(email), error = {
            failed(it.second)
            error.value = it.second
        }, success = {
            if (it.message.isNullOrBlank()) {
                success()
            } else {
                failed(it.message.toString())
                error.value = it.message
            }
        })
    }
}
