/*
 * Contract for the email-verify screen: load its description text, then submit the entered
 * address.
 */
package com.lorrenia.quasato.activity.childrenprotect

import com.lorrenia.quasato.core.mvp.BasePresenter

abstract class EmailVerifyPresenter : BasePresenter<EmailVerifyView>() {


    abstract fun loadDescription()
    abstract fun submitEmail(email: String)
}
