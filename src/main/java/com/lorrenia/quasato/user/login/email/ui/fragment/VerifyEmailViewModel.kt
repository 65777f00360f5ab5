/*
 * Runs email verification requests chosen by an integer mode and reports their outcome through
 * LiveData fields and caller callbacks. verifyEmail builds a repository for the mode and passes
 * it, with three handling blocks, to the inherited launch. Messages go to verifyMessage, while the
 * success and complete callbacks are switched to the main dispatcher. countDown separately feeds a
 * seconds counter from viewModelScope.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.feature.login.secure.email.model.EmailOperateVerifyBaseResp
import com.lorrenia.quasato.user.login.email.repo.EmailOperateBindMailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateBindMailVerifySafeRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateChangeEmailRepository
import com.lorrenia.quasato.user.login.email.repo.EmailOperateChangeVerifyOldRepository
import com.lorrenia.quasato.feature.login.secure.email.repo.EmailOperateUnBindMailRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VerifyEmailViewModel : BaseViewModel() {

    companion object

    val emailError = MutableLiveData<String>()

    val codeError = MutableLiveData<String>()

    val verifyMessage = MutableLiveData<String>()

    /**
     * Holds the seconds remaining, which countDown() writes once per second.
     */
    val countDown = MutableLiveData<Int>()

    // Picks the repository for the given verify mode; unknown modes yield null
    private fun createRepository(verifyMode: Int, code: String, newEmail: String, currFormatEmail: String, oldVerifyCode: String): BaseRepository<out EmailOperateVerifyBaseResp>? {
        return when (verifyMode) {
            134217728 -> EmailOperateBindMailRepository(newEmail, code)
            268435456 -> EmailOperateUnBindMailRepository(code)
            402653184 -> EmailOperateChangeVerifyOldRepository(code)
            536870912 -> EmailOperateChangeEmailRepository(oldVerifyCode, newEmail, code)
            671088640 -> EmailOperateBindMailVerifySafeRepository("set_password", code)
            else -> null
        }
    }

    fun verifyEmail(verifyMode: Int, code: String, newEmail: String, currFormatEmail: String, oldVerifyCode: String, success: () -> Unit, complete: () -> Unit) {
        // When no repository matches the mode, complete runs at once and no request is started.
        val repository = createRepository(verifyMode, code, newEmail, currFormatEmail, oldVerifyCode)
                ?: return complete()
        launch(repository, {
            withContext(Dispatchers.Main) {
                complete()
            }
        }, {
            // This block receives a pair, and its second element is shown as the message.
            verifyMessage.value = it.second
        }, {
            // A null result, or one whose message is blank, counts as success. Any other message
            // is posted to verifyMessage and success is not called.
            if (it?.message.isNullOrBlank()) {
                withContext(Dispatchers.Main) {
                    success()
                }
            } else {
                verifyMessage.value = it?.message
            }
        })
    }

    // Emits 60 down to 0, one value per second
    fun countDown() {
        viewModelScope.launch {
            // Each step writes 60 minus the step, so step 0 gives 60 and step 60 gives 0. The 1000
            // ms delay follows every write, including the last one.
            for (second in 0..60) {
                countDown.value = 60 - second
                delay(1000L)
            }
        }
    }
}
