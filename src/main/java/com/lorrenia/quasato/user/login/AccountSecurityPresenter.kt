/*
 * Abstract presenter tied to AccountSecurityView; subclasses supply requestSecurityInfo.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class AccountSecurityPresenter : BasePresenter<AccountSecurityView>() {
    override fun getViewClass(): Class<*> = AccountSecurityView::class.java

    abstract fun requestSecurityInfo()
}
