/*
 * View contract for login; it exposes an integer source to the presenter.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.MvpView

interface LoginView : MvpView {
    fun getSource(): Int
}
