/*
 * Abstract presenter bound to SetPasswordView; implementations perform setPassword with the old
 * password, new password and verification code.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class SetPasswordPresenter : BasePresenter<SetPasswordView>() {
    abstract fun setPassword(oldPwd: String, newPwd: String, code: String)

    override fun getViewClass(): Class<*> = SetPasswordView::class.java
}
