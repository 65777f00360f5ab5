/*
 * View side of email verification: description, deeplink, sent confirmation and loading state.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.lorrenia.quasato.core.mvp.MvpView

interface EmailVerifyView : MvpView {

    fun showDescription(description: String)
    fun showEmailSent()
    fun showDeeplink(deeplink: String?)

    fun showLoading()
    fun hideLoading()
}
