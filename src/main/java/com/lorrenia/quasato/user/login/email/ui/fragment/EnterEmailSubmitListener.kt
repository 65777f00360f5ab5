/*
 * Forwards a submitted email to the fragment's verification request, ignoring the value.
 */
package com.lorrenia.quasato.user.login.email.ui.fragment

class EnterEmailSubmitListener(private val fragment: EnterEmailFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.requestVerification()
    }
}
