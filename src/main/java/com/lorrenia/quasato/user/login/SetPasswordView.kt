/*
 * Callbacks used by SetPasswordPresenter for errors, loading state and success.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.MvpView

interface SetPasswordView : MvpView {
    fun showError(msg: String)

    fun onPasswordSetSuccess()

    fun showLoading()

    fun hideLoading()
}
