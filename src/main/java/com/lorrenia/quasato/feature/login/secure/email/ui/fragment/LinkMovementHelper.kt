package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import com.lorrenia.quasato.feature.login.secure.email.repo.EmailOperateUnBindMailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateBindMailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateBindMailVerifySafeRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateChangeEmailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateChangeVerifyOldRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The code page's texts, its resend countdown and the check of a typed code (VerifyEmailFragment),
 * with the verify request that each verify mode (EmailLinkActivity's VERIFY_*) makes, as the other
 * version's VerifyEmailViewModel does.
 */
class LinkMovementHelper : BaseViewModel() {

    private val title = MutableLiveData<String>()
    private val maskedEmail = MutableLiveData<String>()
    private val errorMessage = MutableLiveData<String>()
    private val countdown = MutableLiveData<Int>()
    private var ticking: Job? = null

    fun title() = title
    fun maskedEmail() = maskedEmail
    fun errorMessage() = errorMessage
    fun countdown() = countdown

    /** Counts the resend wait down from 60 s, a second a step. */
    fun startCountdown() {
        ticking?.cancel()
        ticking = viewModelScope.launch {
            for (left in 60 downTo 0) {
                countdown.value = left
                delay(1000L)
            }
        }
    }

    private fun repository(mode: Int, code: String, newEmail: String, oldCode: String): BaseRepository<out EmailOperateVerifyBaseResp>? =
        when (mode) {
            134217728 -> EmailOperateBindMailRepository(newEmail, code)
            268435456 -> EmailOperateUnBindMailRepository(code)
            402653184 -> EmailOperateChangeVerifyOldRepository(code)
            536870912 -> EmailOperateChangeEmailRepository(oldCode, newEmail, code)
            671088640 -> EmailOperateBindMailVerifySafeRepository("set_password", code)
            else -> null
        }

    /** A blank message in the answer accepts the code (success); the server's reason shows as the error. */
    fun verifyCode(mode: Int, code: String, newEmail: String, email: String, oldCode: String, success: () -> Unit, complete: () -> Unit) {
        val repository = repository(mode, code, newEmail, oldCode) ?: return complete()
        launch(repository, { complete() }, { errorMessage.value = it.second }, {
            if (it.message.isNullOrBlank()) success() else errorMessage.value = it.message
        })
    }
}
