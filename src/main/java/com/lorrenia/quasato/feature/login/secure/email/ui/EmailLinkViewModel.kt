package com.lorrenia.quasato.feature.login.secure.email.ui

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendMailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendToCurrentMailForVerifyRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateSendToCurrentMailRepository
import emailflow.EmailFlowHelper

/**
 * The e-mail flow's state, shared by EmailLinkActivity and its step pages: the flow's type and
 * step, the account's login type and mail, what the steps found (the new mail, the verify code),
 * the cover shown while a request runs, and the codes it has mailed.
 */
class EmailLinkViewModel : BaseViewModel() {

    /** One of EmailLinkActivity's INTENT_TYPE_* values; -1 without one. */
    var type: Int = -1

    var step: Int = 0

    var loginType: String = ""

    var mail: String = ""

    var newMail: String? = null

    var verifyCode: String? = null

    /** The step page's state at its start (EmailFlowHelper.state): 1 or 5 idle, 2 loading, 3 succeeded, 4 failed. */
    val state: Int
        get() = EmailFlowHelper.state(type, step)

    /** The back stack's size when the step page shown last resumed. */
    var backStackCount: Int = 0

    /** View.VISIBLE while a request runs: the activity's cover shows and blocks touches. */
    val coverVisibility = MutableLiveData(View.GONE)

    /** The account's current mail. */
    val email: String get() = mail

    /** The address the flow is about: the new mail once typed, else the login the account keeps. */
    val account: String get() = newMail ?: loginType

    fun email() = email

    fun account() = account

    fun action() = step

    fun type() = type

    /** The code an earlier step verified (the current mail's, when the mail is changed). */
    fun ticket() = verifyCode ?: ""

    fun saveCode(code: String) {
        verifyCode = code
    }

    fun rememberEmail(email: String) {
        newMail = email
    }

    /** Mails the code to the new address (scene set_password when the flow links a mail for it). */
    fun send(success: () -> Unit, failed: (String) -> Unit, complete: () -> Unit) =
        request(EmailOperateSendMailRepository(newMail ?: "", if (type == EmailLinkActivity.INTENT_TYPE_VERIFY_LINK) "set_password" else ""), success, failed, complete)

    /** Mails the step's code again, where the step sends it. */
    fun sendCode(success: () -> Unit, failed: (String) -> Unit, complete: () -> Unit) {
        when (EmailFlowHelper.sendMode(type, step)) {
            EmailLinkActivity.SEND_TO_CURRENT_FOR_VERIFY -> request(EmailOperateSendToCurrentMailForVerifyRepository("set_password"), success, failed, complete)
            EmailLinkActivity.SEND_TO_CURRENT -> request(EmailOperateSendToCurrentMailRepository(), success, failed, complete)
            EmailLinkActivity.SEND_NEW_MAIL -> send(success, failed, complete)
            else -> complete()
        }
    }

    /** Mails the code that the unlink needs to the current address. */
    fun unlinkEmail(success: () -> Unit, failed: (String) -> Unit, complete: () -> Unit) =
        request(EmailOperateSendToCurrentMailRepository(), success, failed, complete)

    private fun <T : BaseResponse> request(repository: BaseRepository<T>, success: () -> Unit, failed: (String) -> Unit, complete: () -> Unit) {
        launch(repository, { complete() }, { failed(it.second) }, { success() })
    }
}
