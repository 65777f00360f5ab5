/*
 * View contract for account security: render an AccountSecurityModel and show or hide loading.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.user.model.AccountSecurityModel

interface AccountSecurityView : MvpView {
    fun showAccountSecurity(model: AccountSecurityModel)

    fun showLoading()

    fun hideLoading()
}
