/*
 * View contract for email login: toggle loading and receive the login result together with the
 * entered password.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.model.LoginResultModel

interface EmailLoginView : MvpView {

    fun showLoading(show: Boolean)

    fun onLoginResult(result: Boolean, loginModel: LoginResultModel?, password: String)

}
