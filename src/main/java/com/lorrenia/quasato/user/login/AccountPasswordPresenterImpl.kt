/*
 * Implements password login and the forgot-password request by building a request model and
 * returning the resulting observable, which the caller must subscribe to.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.user.model.EmailModel
import com.lorrenia.quasato.user.model.LoginModel
import com.lorrenia.quasato.user.model.LoginResultModel
import session.UserHelper
import network.HttpClient
import schedulers.RxSchedulers
import entity.NoBodyEntity
import reactive.Observable2

class AccountPasswordPresenterImpl : AccountPasswordPresenter() {
    override fun loginWithPassword(email: String, password: String): Observable2<LoginResultModel> {
        // Uses mode "email" with the last two fields null; the observable from UserHelper.login is
        // returned as is, with no scheduler transform added here, unlike forgotPassword.
        val loginParam = LoginModel("email", email, password, null, null)
        return UserHelper.login(loginParam)
    }

    override fun forgotPassword(email: String): Observable2<NoBodyEntity> {
        val params = EmailModel(email)
        // The network scheduler transform is applied before returning, so callers receive the
        // stream with it already composed.
        return HttpClient.API.forgetPassword(params)
                .compose(RxSchedulers.applyNetworkSchedulers())
    }

    override fun getViewClass(): Class<*> = RoomsInteractor::class.java
}
