/*
 * Sends one of three kinds of email request and reports the outcome through success, failed and
 * complete callbacks. Callers set the public fields, chiefly resultCode, bizType and sessionToken,
 * before calling sendByResultCode. That method asks the router for a send mode and picks the
 * matching private sender. Each sender builds its repository, hands it to the base class's launch,
 * and switches every callback to the main dispatcher.
 */
package com.lorrenia.quasato.user.login.email.ui

import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.user.kit.EmailFlowRouter
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendMailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendToCurrentMailForVerifyRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendToCurrentMailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailLinkViewModel : BaseViewModel() {

    val resendCountdown = MutableLiveData(8)

    var verifyTicket: String = ""
    var sessionToken: String = ""
    var captchaToken: String = ""
    var resultCode: Int = -1
    var bizType: Int = -1
    var email: String = ""

    /**
     * The session token goes into the repository, and the scope is "set_password" only when
     * bizType is 5, otherwise empty.
     */
    private fun sendNewMail(success: () -> Unit, failed: (String) -> Unit, complete: () -> Unit) {
        val repository = EmailOperateSendMailRepository(
            sessionToken = sessionToken,
            scope = if (bizType == 5) "set_password" else ""
        )
        // Each outcome callback switches to Dispatchers.Main so UI code in success, failed and
        // complete runs on the main thread. The failed callback receives the second field of the
        // failure value as its message.
        launch(repository,
            onFlowComplete = {
                withContext(Dispatchers.Main) { complete() }
            },
            onSuccess = { withContext(Dispatchers.Main) { success.invoke() } },
            onFailed = { withContext(Dispatchers.Main) { failed.invoke(it.second) } })
    }

    private fun sendToCurrentBindMail(
        success: () -> Unit,
        failed: (String) -> Unit,
        complete: () -> Unit
    ) {
        val repository = EmailOperateSendToCurrentMailRepository()
        launch(repository,
            onFlowComplete = {
                withContext(Dispatchers.Main) { complete() }
            },
            onSuccess = { withContext(Dispatchers.Main) { success.invoke() } },
            onFailed = { withContext(Dispatchers.Main) { failed.invoke(it.second) } })
    }

    private fun sendToCurrentBindMailForVerify(
        success: () -> Unit,
        failed: (String) -> Unit,
        complete: () -> Unit
    ) {
        // Unlike the other senders, this one always passes the fixed scope "set_password" and no
        // session token.
        val repository = EmailOperateSendToCurrentMailForVerifyRepository(scope = "set_password")
        launch(repository,
            onFlowComplete = {
                withContext(Dispatchers.Main) { complete() }
            },
            onSuccess = { withContext(Dispatchers.Main) { success.invoke() } },
            onFailed = { withContext(Dispatchers.Main) { failed.invoke(it.second) } })
    }

    /**
     * resultCode and bizType are read when this is called, so they must be set first.
     */
    fun sendByResultCode(success: () -> Unit, failed: (String) -> Unit, complete: () -> Unit) {
        // The router maps result code and business type to one of three send modes
        when (EmailFlowRouter.getSendMode(resultCode, bizType)) {
            Int.MIN_VALUE -> sendNewMail(success, failed, complete)
            -1073741824 ->
                sendToCurrentBindMailForVerify(success, failed, complete)
            1073741824 ->
                sendToCurrentBindMail(success, failed, complete)
            else -> complete()
        }
    }
}
