/*
 * Declares a presenter bound to RoomsInteractor that returns observables for password login and
 * for a forgot-password request by email.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.user.model.LoginResultModel
import entity.NoBodyEntity
import reactive.Observable2

abstract class AccountPasswordPresenter : BasePresenter<RoomsInteractor>() {
    abstract fun loginWithPassword(email: String, password: String): Observable2<LoginResultModel>

    abstract fun forgotPassword(email: String): Observable2<NoBodyEntity>
}
