package com.lorrenia.quasato.feature.login.secure.email.ui.fragment

/** The e-mail entry page's answer to a refused address check: the code is sent all the same. */
class RequestCodeCallback(private val fragment: EnterEmailFragment) : (String) -> Unit {
    override fun invoke(message: String) {
        fragment.submit()
    }
}
