/*
 * Builds a RegisterModel from the email, token and password with mode "email", then returns the
 * observable from UserHelper.register with the network scheduler transform applied.
 */
package com.lorrenia.quasato.user.login

import com.lorrenia.quasato.user.model.LoginResultModel
import com.lorrenia.quasato.user.model.RegisterModel
import session.UserHelper
import schedulers.RxSchedulers
import reactive.Observable2

class EmailRegisterPresenterImpl : EmailRegisterPresenter() {
    override fun register(email: String, emailToken: String, password: String): Observable2<LoginResultModel> {
        val params = RegisterModel()
        params.emailAddress = email
        params.password = password
        params.token = emailToken
        params.mode = "email"
        return UserHelper.register(params)
            .compose(RxSchedulers.applyNetworkSchedulers())
    }

    /**
     * Returns RoomGatherViewModel, which matches the type argument of EmailRegisterPresenter.
     */
    override fun getViewClass(): Class<*> = RoomGatherViewModel::class.java
}
