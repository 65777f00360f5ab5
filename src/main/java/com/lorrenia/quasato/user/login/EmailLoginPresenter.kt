/*
 * Presenter contract for email login and resend; inputs may be null.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class EmailLoginPresenter : BasePresenter<EmailLoginView>() {

    abstract fun login(email: String?, password: String?)

    abstract fun resendEmail(email: String?)
}
